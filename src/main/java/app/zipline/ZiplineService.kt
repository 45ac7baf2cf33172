/*
 * Every Zipline service type must also provide close().
 */
package app.zipline

interface ZiplineService : AutoCloseable
