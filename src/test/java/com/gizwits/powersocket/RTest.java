/*
 * Reflects over each nested class of R, checking that every field is a public static final int
 * whose top byte is 0x7f, that one class's fields share a type byte no other class uses, and that
 * the low 16 bits never repeat within a class.
 */
package com.gizwits.powersocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class RTest {
    /** Every id is a public static final int 0x7fTTEEEE: one type byte per nested class, no entry twice in a class. */
    @Test
    public void idsAreUniqueUnderOneTypeBytePerClass() throws Exception {
        // Maps each type byte to the first class that claimed it.
        Map<Integer, String> typeOwners = new HashMap<>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            String owner = "R." + type.getSimpleName();
            Set<Integer> entries = new HashSet<>();
            // -1 means no type byte yet, since real ones span 0 to 255; the first field fixes it.
            int typeByte = -1;
            for (Field field : type.getDeclaredFields()) {
                String name = owner + "." + field.getName();
                int modifiers = field.getModifiers();
                assertTrue(name + " is not a public static final int", field.getType() == int.class
                        && Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers));
                // The null receiver works because the field is static.
                int id = field.getInt(null);
                assertEquals(name + " package byte", 0x7f, id >>> 24);
                if (typeByte < 0) {
                    // For 0x7f0a0003 this gives 0x0a.
                    typeByte = (id >>> 16) & 0xff;
                    // put returns the earlier owner if another class already took this byte.
                    assertNull(owner + " shares its type byte with", typeOwners.put(typeByte, owner));
                }
                assertEquals(name + " type byte", typeByte, (id >>> 16) & 0xff);
                // add returns false on a repeat; for 0x7f0a0003 the entry is 0x0003.
                assertTrue(name + " repeats an entry of " + owner, entries.add(id & 0xffff));
            }
        }
    }
}
