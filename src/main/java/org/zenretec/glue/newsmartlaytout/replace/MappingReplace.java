/*
 * Loads a class by simple name from this package through reflection and creates it with its
 * no-argument constructor, cast to Replace.
 */
package org.zenretec.glue.newsmartlaytout.replace;

public class MappingReplace {

    public static Replace getReplace(String className) throws Exception {
        Class<?> class1 = Class.forName("org.zenretec.glue.newsmartlaytout.replace."+className);
        return (Replace)class1.newInstance();
    }
}
