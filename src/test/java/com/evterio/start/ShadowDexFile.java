package com.evterio.start;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;

import dalvik.system.DexFile;

/**
 * The device's part of dalvik.system.DexFile, which Robolectric does not have: on a device the
 * app's dex file lists the app's classes (ARouter reads the list to find the route maps that its
 * annotation processor wrote). Under Robolectric the app runs from the class directories of the
 * class path (the build's classes, with the AARs' classes unpacked there), so those are listed.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static List<String> classNames;

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(appClasses());
    }

    private static synchronized List<String> appClasses() {
        if (classNames == null) {
            List<String> names = new ArrayList<>();
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                Path root = Paths.get(entry);
                if (!Files.isDirectory(root)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(root)) {
                    files.map(f -> root.relativize(f).toString())
                            .filter(f -> f.endsWith(".class"))
                            .forEach(f -> names.add(f.substring(0, f.length() - 6).replace(File.separatorChar, '.')));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            classNames = names;
        }
        return classNames;
    }
}
