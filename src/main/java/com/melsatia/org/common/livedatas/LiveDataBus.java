/*
 * Lazily creates one MutableLiveData per string key in a process-wide singleton, so every caller
 * asking for the same key shares one channel. The typed overload only casts that same channel and
 * checks nothing about what is posted.
 */
package com.melsatia.org.common.livedatas;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Named channels between parts of the chat: whoever observes a key hears what is posted to it.
 */
public class LiveDataBus {
    private static final LiveDataBus bus = new LiveDataBus();
    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    public static LiveDataBus get() {
        return bus;
    }

    /**
     * Synchronized so that two first callers for the same key cannot each create and store a
     * separate channel.
     */
    public synchronized MutableLiveData<Object> with(String key) {
        MutableLiveData<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new MutableLiveData<>();
            channels.put(key, channel);
        }
        return channel;
    }

    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> with(String key, Class<T> type) {
        // Double cast through the wildcard; a posted value of another type fails only when an
        // observer uses it.
        return (MutableLiveData<T>) (MutableLiveData<?>) with(key);
    }
}
