/*
 * Parses a string into eleven nullable Long slots keyed 0 to 10. toMap turns the slots back into a
 * map with the same integer keys, so a parsed instance round-trips through the same indexed form
 * the base class reads.
 */
package unnamed;

import java.util.HashMap;

public final class ConfigValues extends IndexedValueMap {
    public Long value0;
    public Long value1;
    public Long value2;
    public Long value3;
    public Long value4;
    public Long value5;
    public Long value6;
    public Long value7;
    public Long value8;
    public Long value9;
    public Long value10;

    public ConfigValues(String str) {
        super((byte) 14);
        HashMap values = IndexedValueMap.parse(str);
        // When parse returns null, every slot stays null. A missing key also gives null, and a
        // present value that is not a Long fails the cast with ClassCastException.
        if (values != null) {
            this.value0 = (Long) values.get(0);
            this.value1 = (Long) values.get(1);
            this.value2 = (Long) values.get(2);
            this.value3 = (Long) values.get(3);
            this.value4 = (Long) values.get(4);
            this.value5 = (Long) values.get(5);
            this.value6 = (Long) values.get(6);
            this.value7 = (Long) values.get(7);
            this.value8 = (Long) values.get(8);
            this.value9 = (Long) values.get(9);
            this.value10 = (Long) values.get(10);
        }
    }

    @Override
    public final HashMap toMap() {
        // Always puts all eleven keys, including null values, so a map built from a sparse string
        // still lists every key from 0 to 10.
        HashMap hashMap = new HashMap();
        hashMap.put(0, this.value0);
        hashMap.put(1, this.value1);
        hashMap.put(2, this.value2);
        hashMap.put(3, this.value3);
        hashMap.put(4, this.value4);
        hashMap.put(5, this.value5);
        hashMap.put(6, this.value6);
        hashMap.put(7, this.value7);
        hashMap.put(8, this.value8);
        hashMap.put(9, this.value9);
        hashMap.put(10, this.value10);
        return hashMap;
    }
}
