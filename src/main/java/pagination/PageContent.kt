package pagination

/**
 * One loaded page of a paginated screen (its number, whether more follow, its date and items).
 */
interface PageContent
