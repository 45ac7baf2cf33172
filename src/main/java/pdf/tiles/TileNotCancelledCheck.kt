package pdf.tiles

/**
 * Asked between a tile's render steps: true once the tile is cancelled, and the render stops.
 */
typealias TileNotCancelledCheck = () -> Boolean
