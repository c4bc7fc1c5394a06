package com.catchme;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the CatchMe analytics service, which cannot be reached here. It sends nothing and
 * only prints what would be sent.
 */
public class CatchMe {

    public static void OnApplicationStart(String key, MIDlet midlet) {
        System.out.println("CatchMe stand-in: application start, key " + key);
    }

    public static void RegisterEvent(String event) {
        System.out.println("CatchMe stand-in: event " + event);
    }
}
