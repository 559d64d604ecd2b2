package `in`.valririx.repositories

/**
 * A status event of a live price feed connection, as SpotPriceSignalRRepo holds it.
 */
class SSEEvent
