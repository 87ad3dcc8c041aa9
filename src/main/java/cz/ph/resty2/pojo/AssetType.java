/*
 * Enumerates four asset kinds; constants are lower-case, so valueOf needs lower-case names.
 */
package cz.ph.resty2.pojo;

public enum AssetType {
    movie,
    series,
    season,
    episode;
}
