/*
 * Holds a set of unrelated helper methods with no fields or shared state, and no method calls
 * another. They come in five repeated shapes: loops summing 0 through 9 into a local int, methods
 * that throw a checked Exception and rethrow it inside a RuntimeException, methods returning a new
 * Date, public static methods taking a String array that print "Hello", and methods that print
 * which way the system clock moved.
 */
package com.bridalor.ykxtapp.demo;

import java.util.Date;

public class DummyWorkerFour {
    /**
     * The loop runs for i = 0 through 9, so result ends at 45, and the method returns void.
     */
    void sumRangeTotal() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    void sumSeriesTotal() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    /**
     * The thrown RuntimeException keeps the original Exception, message "Failed", as its cause.
     */
    void wrapExceptionFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void rethrowWrappedCause() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void wrapFailureCause() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date currentDateInstant() {
        return new Date();
    }

    void throwRuntimeWrapper() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void computeRangeSum() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    Date obtainDateInstant() {
        return new Date();
    }

    public static void showHelloGreeting(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Each comparison takes a fresh currentTimeMillis reading. With start = 500, a second read of
     * 500 fails the < test, and a third read of 500 prints "Time stood still!". A third read of
     * 501 prints the forward message instead. The first branch needs the wall clock to be set back
     * between reads.
     */
    void compareClockMoments() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date fetchDateInstant() {
        return new Date();
    }

    void accumulateRangeSum() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    void tallyRangeSequence() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }

    void rethrowFailureWrapper() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkClockProgress() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    Date readDateInstant() {
        return new Date();
    }

    public static void printGreetingLine(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreetingNote(String[] args) {
        System.out.println("Hello");
    }

    void sumRangeSequence() {
        int result = 0;
        for (int i = 0; i < 10; i++) {
            result += i;
        }
    }
}
