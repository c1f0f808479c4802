/*
 * Holds one ProhibitSpeechChecker per group id in a lazily created singleton. Each group keeps its
 * own send counters across calls until clear discards all of them.
 */
package com.braravex.y.logic.chat_group.impl;

import java.util.HashMap;

public class ProhibitSpeechCheckerProvider {
    private static ProhibitSpeechCheckerProvider instance = null;
    private HashMap<String, ProhibitSpeechChecker> checkerList = new HashMap<>();

    public static ProhibitSpeechCheckerProvider getInstance() {
        if(instance == null) {
            instance = new ProhibitSpeechCheckerProvider();
        }
        return instance;
    }

    /**
     * The first request for a gid creates a checker tagged "群" plus the gid; later requests return
     * that same instance and its state.
     */
    public ProhibitSpeechChecker getChecker(String gid) {
        ProhibitSpeechChecker result = checkerList.get(gid);
        if(result == null) {
            result = new ProhibitSpeechChecker("群"+gid);
            checkerList.put(gid, result);
        }
        return result;
    }

    public void clear() {
        checkerList.clear();
    }
}
