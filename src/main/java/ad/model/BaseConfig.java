/*
 * Abstract AdUnitData subclass constructed with null strings and zero ints.
 */
package ad.model;

public abstract class BaseConfig extends AdUnitData {
    protected BaseConfig() {
        super(null, 0, 0, 0, null, null);
    }
}
