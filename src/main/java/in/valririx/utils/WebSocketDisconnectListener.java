package in.valririx.utils;

import io.socket.emitter.Emitter;

/**
 * Forwards the event's argument array unchanged to onError. No length or null check happens here.
 */
public final class WebSocketDisconnectListener implements Emitter.Listener {
    public final WebSocketHandler handler;

    public WebSocketDisconnectListener(WebSocketHandler handler) {
        this.handler = handler;
    }

    @Override  // io.socket.emitter.Emitter.Listener
    public final void call(Object[] objArr) {
        WebSocketHandler.onError(this.handler, objArr);
    }
}
