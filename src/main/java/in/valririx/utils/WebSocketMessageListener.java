package in.valririx.utils;

import io.socket.emitter.Emitter;

/**
 * Forwards the event's argument array unchanged to handleAllStockResponse. No length or null check happens
 * here.
 */
public final class WebSocketMessageListener implements Emitter.Listener {
    public final WebSocketHandler handler;

    public WebSocketMessageListener(WebSocketHandler handler) {
        this.handler = handler;
    }

    @Override  // io.socket.emitter.Emitter.Listener
    public final void call(Object[] objArr) {
        this.handler.getHandleAllStockResponse().invoke(objArr);
    }
}
