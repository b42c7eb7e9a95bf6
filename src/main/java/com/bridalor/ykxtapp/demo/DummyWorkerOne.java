/*
 * Holds a set of unrelated helper methods with no fields or shared state, and no method calls
 * another. They come in five repeated shapes: loops adding 0 through 9 into a local int, methods
 * that throw a checked Exception and rethrow it wrapped in a RuntimeException, methods returning a
 * new Date, public static methods taking a String array that print "Hello", and one method that
 * prints which way the clock moved.
 */
package com.bridalor.ykxtapp.demo;

import java.util.Date;

public class DummyWorkerOne {
    /**
     * The caller sees a RuntimeException whose getCause() is the Exception with message "Failed".
     */
    void rethrowFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void sumFirstTenIntegers() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    void accumulateTenValues() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    void wrapAndThrowFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printHelloWorld(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloMessage(String[] args) {
        System.out.println("Hello");
    }

    void tallyLoopValues() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    void sumLoopSequence() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    Date currentDateValue() {
        return new Date();
    }

    public static void showHelloText(String[] args) {
        System.out.println("Hello");
    }

    void throwWrappedException() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void computeLoopTotal() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    public static void printHelloLog(String[] args) {
        System.out.println("Hello");
    }

    Date currentTimeValue() {
        return new Date();
    }

    Date newDateValue() {
        return new Date();
    }

    void raiseWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The == branch uses a third clock read, not the second. With start = 2000 and reads of 2000
     * then 2001, the method prints "Ok, time still moving forward". The "Time travelling" line
     * needs the wall clock to go backwards between reads.
     */
    void compareClockTime() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void outputHelloString(String[] args) {
        System.out.println("Hello");
    }

    public static void emitHelloMessage(String[] args) {
        System.out.println("Hello");
    }

    Date obtainCurrentDate() {
        return new Date();
    }
}
