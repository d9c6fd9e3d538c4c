package unnamed;

/**
 * Reads a "lat,lng" string, as the map queries store it, back into {latitude, longitude}.
 */
public final class LatLngParser {
    public static Double[] parse(String latlng) {
        String[] parts = latlng.split(",");
        return new Double[]{Double.valueOf(parts[0].trim()), Double.valueOf(parts[1].trim())};
    }
}
