package com.bridalor.ykxtapp;

import android.content.Context;
import com.alibaba.android.arouter.utils.ClassUtils;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in (Robolectric shadow), not app code. ARouter finds its route index classes by reading the APK's dex files, which do not exist under
 * Robolectric. This shadow lists the classes of the package (and its subpackages, as ARouter's
 * startsWith test does) from the class path instead: directories, and jars that have directory
 * entries (ClassLoader.getResources does not see a package in a jar without them).
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        String dirName = packageName.replace('.', '/');
        Set<String> classNames = new HashSet<>();
        Enumeration<URL> urls = ShadowClassUtils.class.getClassLoader().getResources(dirName);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                try {
                    addFromDirectory(new File(url.toURI()), packageName, classNames);
                } catch (URISyntaxException e) {
                    throw new IOException(e);
                }
            } else if ("jar".equals(url.getProtocol())) {
                URLConnection connection = url.openConnection();
                connection.setUseCaches(false);
                try (JarFile jar = ((JarURLConnection) connection).getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        if (name.startsWith(dirName + "/") && name.endsWith(".class")) {
                            classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
        return classNames;
    }

    private static void addFromDirectory(File dir, String packageName, Set<String> classNames) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            String name = f.getName();
            if (f.isDirectory()) {
                addFromDirectory(f, packageName + "." + name, classNames);
            } else if (name.endsWith(".class")) {
                classNames.add(packageName + "." + name.substring(0, name.length() - 6));
            }
        }
    }
}
