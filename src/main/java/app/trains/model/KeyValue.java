/*
 * Holds one mutable string key paired with its string value.
 */
package app.trains.model;

public class KeyValue {
    public String key;
    public String value;
}
