/*
 * Holds a set of unrelated helper methods with no fields or shared state, and no method calls
 * another. They come in five repeated shapes: loops summing 0 through 9 into a local int, methods
 * that throw a checked Exception and rethrow it wrapped in a RuntimeException, methods returning a
 * new Date, public static methods taking a String array that print "Hello", and two methods that
 * print which way the system clock moved.
 */
package com.bridalor.ykxtapp.demo;

import java.util.Date;

public class DummyWorkerThree {
    /**
     * With i running from 0 to 9, result reaches 0+1+...+9 = 45, and nothing is returned.
     */
    void sumLoopValues() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    /**
     * The wrapping RuntimeException's getCause() is the Exception with message "Failed".
     */
    void throwWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void tallyTenValues() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    void computeNumberSum() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    public static void printHelloOutput(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloNotice(String[] args) {
        System.out.println("Hello");
    }

    void accumulateSequence() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    void sumSequenceValues() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    void throwFailureCause() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void showHelloNotice(String[] args) {
        System.out.println("Hello");
    }

    Date currentDateStamp() {
        return new Date();
    }

    Date readDateStamp() {
        return new Date();
    }

    Date fetchDateStamp() {
        return new Date();
    }

    public static void displayHelloBanner(String[] args) {
        System.out.println("Hello");
    }

    Date currentDateReading() {
        return new Date();
    }

    /**
     * The clock is sampled three times. With start = 3000, a second read of 3000 and a third of
     * 3000, "Time stood still!" prints. If the third read is 3001, the forward message prints
     * instead.
     */
    void checkClockOrder() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void compareClockOrder() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date getCurrentStamp() {
        return new Date();
    }

    void sumLoopTotal() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    void throwFailureError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
