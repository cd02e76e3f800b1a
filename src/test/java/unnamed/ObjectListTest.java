/*
 * Checks that ObjectList keeps insertion order through 20 adds and three removals. It also checks
 * that get and remove throw ArrayIndexOutOfBoundsException outside [0, size).
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ObjectListTest {
    @Test
    public void keepsOrderThroughGrowthAndRemove() {
        ObjectList list = new ObjectList();
        for (int i = 0; i < 20; i++) list.add(new Integer(i));
        // Removing index 0 shifts the rest down, so index 5 then holds 6. The last removal drops
        // 19, leaving 17.
        list.remove(0);
        list.remove(5);
        list.remove(list.size - 1);
        assertEquals(17, list.size);
        int[] expected = {1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18};
        for (int i = 0; i < expected.length; i++) assertEquals(new Integer(expected[i]), list.get(i));
    }

    @Test
    public void throwsForIndexOutOfRange() {
        ObjectList list = new ObjectList();
        list.add("a");
        try {
            // Index 1 equals size, one past the last element.
            list.get(1);
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        try {
            list.remove(-1);
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }
}
