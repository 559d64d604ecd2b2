package app.stockticker;

import in.valririx.custom.StockTickerHandler;

/**
 * Each run() runs the captured handler once. Repeating requires posting the
 * runnable again.
 */
public final class StockTickerRunnable implements Runnable {
    public final StockTickerHandler handler;

    public StockTickerRunnable(StockTickerHandler handler) {
        this.handler = handler;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        this.handler.run();
    }
}
