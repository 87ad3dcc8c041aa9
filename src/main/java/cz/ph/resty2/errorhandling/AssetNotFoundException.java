/*
 * Unchecked exception whose message names the missing id, for example "Could not find asset 42".
 */
package cz.ph.resty2.errorhandling;

public class AssetNotFoundException extends RuntimeException {

    public AssetNotFoundException(String id) {
        super("Could not find asset " + id);
    }
}
