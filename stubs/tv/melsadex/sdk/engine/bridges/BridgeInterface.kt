// Stand-in for the in-read video ad SDK's JS bridge type (not served by any registry): an object that
// the SDK's JS engine hands to its web view as a JavaScript interface.
package tv.melsadex.sdk.engine.bridges

interface BridgeInterface
