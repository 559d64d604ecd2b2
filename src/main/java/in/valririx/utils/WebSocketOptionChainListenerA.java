package in.valririx.utils;

import io.socket.emitter.Emitter;

/**
 * Forwards the event's argument array unchanged to WebSocketHandlerWithOptionChain.onError. No
 * length or null check happens here.
 */
public final class WebSocketOptionChainListenerA implements Emitter.Listener {
    public final WebSocketHandlerWithOptionChain handler;

    public WebSocketOptionChainListenerA(WebSocketHandlerWithOptionChain handler) {
        this.handler = handler;
    }

    @Override  // io.socket.emitter.Emitter.Listener
    public final void call(Object[] objArr) {
        WebSocketHandlerWithOptionChain.onError(this.handler, objArr);
    }
}
