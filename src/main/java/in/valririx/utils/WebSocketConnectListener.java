package in.valririx.utils;

import io.socket.emitter.Emitter;

/**
 * Forwards the event's argument array unchanged to logConnected. No length or null check happens
 * here.
 */
public final class WebSocketConnectListener implements Emitter.Listener {
    public final WebSocketHandler handler;

    public WebSocketConnectListener(WebSocketHandler handler) {
        this.handler = handler;
    }

    @Override  // io.socket.emitter.Emitter.Listener
    public final void call(Object[] objArr) {
        this.handler.getLogConnected().invoke(objArr);
    }
}
