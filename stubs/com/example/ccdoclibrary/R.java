// Stand-in for the R class of the CC document library module (com.example.ccdoclibrary), which is not
// served. A library's R holds the app's final values, so each id here is the app's id of the same
// name, looked up when the class loads (0 while the app has no such id).
package com.example.ccdoclibrary;

public final class R {

    private R() {
    }

    public static final class id {

        private id() {
        }

        public static final int tv_cancel = appId("tv_cancel");
    }

    private static int appId(String name) {
        try {
            return Class.forName("com.bridalor.ykxtapp.R$id").getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
