package com.wellavan.plugs;

public interface JsInitInterface {
    void OnInited();
}
