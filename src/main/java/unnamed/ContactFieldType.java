/*
 * Seven categories of contact field, from NAME through SOURCE, in declaration order.
 */
package unnamed;

public enum ContactFieldType {
    NAME,
    TITLE,
    ORGANIZATION,
    LOCATION,
    CONTACT,
    ASSET,
    SOURCE
}
