package in.valririx.utils;

import io.socket.emitter.Emitter;

/**
 * Forwards the event's argument array unchanged to the handler's handleTableResponse. No
 * length or null check happens here.
 */
public final class WebSocketOptionChainListenerB implements Emitter.Listener {
    public final WebSocketHandlerWithOptionChain handler;

    public WebSocketOptionChainListenerB(WebSocketHandlerWithOptionChain handler) {
        this.handler = handler;
    }

    @Override  // io.socket.emitter.Emitter.Listener
    public final void call(Object[] objArr) {
        this.handler.getHandleTableResponse().invoke(objArr);
    }
}
