/*
 * Holds no fields, and Science is an empty nested type with nothing to read.
 */
package com.garreria.kerkrstudent.kerkrstudent.bean;

/**
 * The events tab's science articles. The tab keeps a list of them, but no screen reads one yet.
 */
public class ScienceListBean {

    public static class Science {
    }
}
