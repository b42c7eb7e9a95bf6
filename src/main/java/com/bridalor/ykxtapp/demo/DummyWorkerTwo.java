/*
 * Holds a set of unrelated helper methods with no fields or shared state, and no method calls
 * another. They come in five repeated shapes: loops summing 0 through 9 into a local int, methods
 * that throw a checked Exception and rethrow it wrapped in a RuntimeException, methods returning a
 * new Date, public static methods taking a String array that print "Hello", and two methods that
 * print which way the system clock moved.
 */
package com.bridalor.ykxtapp.demo;

import java.util.Date;

public class DummyWorkerTwo {
    /**
     * Callers get an unchecked RuntimeException carrying the Exception with message "Failed" as
     * its cause, so they need no throws clause.
     */
    void rethrowWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The loop adds i for 0 through 9, leaving result at 45, and the method returns void.
     */
    void sumTenNumbers() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    void throwRuntimeFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each test reads the clock again. With start = 4000, a second read of 4000 and a third of
     * 4001, both tests fail and "Ok, time still moving forward" prints. The first branch runs only
     * if the wall clock is set back between reads.
     */
    void checkTimeProgress() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printHelloLine(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloNote(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreetingText(String[] args) {
        System.out.println("Hello");
    }

    void wrapFailureException() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwFailureWrapper() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void showHelloMessage(String[] args) {
        System.out.println("Hello");
    }

    void accumulateLoopSum() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    void sumLoopTotal() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    public static void displayHelloMessage(String[] args) {
        System.out.println("Hello");
    }

    Date currentDateSnapshot() {
        return new Date();
    }

    void raiseRuntimeFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void compareTimeOrder() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void outputHelloLine(String[] args) {
        System.out.println("Hello");
    }

    public static void writeHelloText(String[] args) {
        System.out.println("Hello");
    }

    Date getSystemDate() {
        return new Date();
    }

    public static void emitGreetingLine(String[] args) {
        System.out.println("Hello");
    }
}
