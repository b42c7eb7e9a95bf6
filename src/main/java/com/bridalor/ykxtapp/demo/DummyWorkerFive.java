/*
 * Holds a set of unrelated helper methods with no fields or shared state, and no method calls
 * another. They come in five repeated shapes: loops that add 0 through 9 into a local int, methods
 * that throw a checked Exception and rethrow it wrapped in a RuntimeException, methods returning a
 * new Date, public static methods taking a String array that print "Hello", and a method that
 * prints which way the system clock moved.
 */
package com.bridalor.ykxtapp.demo;

import java.util.Date;

public class DummyWorkerFive {
    /**
     * The caller receives an unchecked RuntimeException whose getCause() is the Exception with
     * message "Failed", so callers need no throws clause.
     */
    void rethrowFailureValue() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date currentDateRecord() {
        return new Date();
    }

    Date currentDateSample() {
        return new Date();
    }

    void sumCountedValues() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    void tallyCountedValues() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    void wrapFailureRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printHelloSignal(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloChannel(String[] args) {
        System.out.println("Hello");
    }

    void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The clock is read three times: once for start, once for the < test and again for the ==
     * test. With start = 1000, a second read of 1000 and a third of 1001, neither test holds and
     * "Ok, time still moving forward" prints.
     */
    void checkClockDirection() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void rethrowRuntimeFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void showHelloNote(String[] args) {
        System.out.println("Hello");
    }

    void throwRuntimeCause() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwWrappedRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date currentDateRecordAlt() {
        return new Date();
    }

    Date readDateMoment() {
        return new Date();
    }

    void accumulateCountedValues() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    public static void showHelloSignal(String[] args) {
        System.out.println("Hello");
    }

    void rethrowWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date getCurrentMoment() {
        return new Date();
    }
}
