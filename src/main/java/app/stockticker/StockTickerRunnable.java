package app.stockticker;

import in.valririx.custom.StockTickerHandler;

/**
 * Each run() calls runShowNext once on the captured handler. Repeating requires posting the
 * runnable again.
 */
public final class StockTickerRunnable implements Runnable {
    public final StockTickerHandler handler;

    public StockTickerRunnable(StockTickerHandler handler) {
        this.handler = handler;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        StockTickerHandler.runShowNext(this.handler);
    }
}
