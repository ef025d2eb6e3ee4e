/*
 * A checked exception that carries only a message.
 */
package com.lorsaria.tau.pedometer.util;

public class PedometerException extends Exception {

    public PedometerException(String message) {
        super(message);
    }
}
