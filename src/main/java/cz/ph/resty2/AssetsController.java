/*
 * Serves the VOD REST API on top of AssetsRepository: listing and filtering assets, fetching one
 * asset with its child tree, listing children, search, a stream descriptor, a heartbeat echo and a
 * JPEG poster of random noise. Every endpoint first compares the X-API-TOKEN header with the token
 * held by the shared serviceInfo and stops on a mismatch. Failures are reported only by throwing
 * the three errorhandling exceptions, which the advice classes turn into 403, 404 and 400
 * responses.
 */
package cz.ph.resty2;

import cz.ph.resty2.data.AssetsRepository;
import cz.ph.resty2.errorhandling.AssetNotFoundException;
import cz.ph.resty2.errorhandling.MissingApiTokenException;
import cz.ph.resty2.errorhandling.UnsupportedFilterValueException;
import cz.ph.resty2.pojo.Asset;
import cz.ph.resty2.pojo.AssetProgress;
import cz.ph.resty2.pojo.AssetType;
import cz.ph.resty2.pojo.ServiceInfo;
import cz.ph.resty2.pojo.Stream;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AssetsController {

    private final AssetsRepository repository;
    /**
     * A single instance is shared by all requests, and each call to index overwrites its asset
     * count.
     */
    private final ServiceInfo serviceInfo;
    /**
     * This is the upper bound for both poster width and height, so the largest image is 2000 x
     * 2000 = 4,000,000 pixels.
     */
    private static final int MAX_POSTER_SIZE = 2000;

    AssetsController(AssetsRepository repository) {
        this.repository = repository;
        // The count is read when the bean is built, which is before CommandLineRunner beans such
        // as the database loader run, so it can be stale. The third argument is a new random UUID
        // string on every start.
        this.serviceInfo = new ServiceInfo("1.0.0", this.repository.count(), UUID.randomUUID().toString());
    }

    @GetMapping("/")
    ServiceInfo index() {
        // The count is read again on each request so the response includes rows saved after
        // construction, for example 570 once the seed loader has run.
        serviceInfo.setAssetCount(this.repository.count());
        return serviceInfo;
    }

    // Return all assets
    @GetMapping("/vod")
    List<Asset> all(@RequestHeader(value = "X-API-TOKEN", required = false) String token,
                    @RequestParam(value = "filter", required = false) String filter) {

        // A missing header arrives as null, and equals(null) is false, so an absent token and a
        // wrong token both end in a 403.
        if (!serviceInfo.getApiToken().equals(token)) throw new MissingApiTokenException();

        try {
            // Matching ignores case, so "Movie" becomes movie. A missing filter makes toLowerCase
            // throw NullPointerException, which is caught below as "no filter". An unknown name
            // makes valueOf throw IllegalArgumentException, which becomes a 400.
            AssetType filterValue = AssetType.valueOf(filter.toLowerCase());
            switch (filterValue) {
                case movie:
                case series:
                case season:
                case episode:
                    return this.repository.getAssetOfType(filterValue);
                // Any other AssetType constant falls back to the unfiltered list.
                default:
                    return this.repository.findAll();
            }
        } catch (NullPointerException e) {
            return this.repository.findAll();
        }catch(Exception e){
            throw new UnsupportedFilterValueException();
        }
    }

    // Single asset; with full=true its children (and grandchildren for series) are loaded too
    @GetMapping("/vod/{id}")
    Asset singleFull(@RequestHeader(value = "X-API-TOKEN", required = false) String token,
                     @PathVariable String id,
                     @RequestParam(value = "full", required = false, defaultValue = "false") boolean returnFull) {

        if (!serviceInfo.getApiToken().equals(token)) throw new MissingApiTokenException();

        Asset asset = this.repository.findById(id)
                .orElseThrow(() -> new AssetNotFoundException(id));

        // Without full, or for movies and episodes, children are left as findById loaded them.
        if (returnFull) {
            switch (asset.getType()) {
                case series:
                    // load all seasons
                    asset.setChildren(this.repository.getChildren(asset.getId()));
                    // load all episodes for each season
                    for (Asset season : asset.getChildren()) {
                        // This runs one extra query per season, so a series with 5 seasons costs 1
                        // + 5 getChildren calls.
                        season.setChildren(this.repository.getChildren(season.getId()));
                    }
                    break;
                case season:
                    // load episodes for current season
                    asset.setChildren(this.repository.getChildren(asset.getId()));
                    break;
            }
        }

        return asset;
    }

    // Return all child assets (for series = seasons, for season = episodes)
    @GetMapping("/vod/{id}/children")
    List<Asset> children(@RequestHeader(value = "X-API-TOKEN", required = false) String token,
                         @PathVariable String id) {

        if (!serviceInfo.getApiToken().equals(token)) throw new MissingApiTokenException();

        // The id is not checked for existence, so an unknown or childless id gives an empty list
        // rather than a 404.
        return this.repository.getChildren(id);
    }

    // Return streams for movie or episode (consider drm for DRM enable stream)
    @GetMapping("/vod/{id}/stream")
    Stream stream(@RequestHeader(value = "X-API-TOKEN", required = false) String token,
                  @PathVariable String id,
                  @RequestParam(value = "drm", required = false, defaultValue = "false") boolean drm) {

        if (!serviceInfo.getApiToken().equals(token)) throw new MissingApiTokenException();

        Asset asset = this.repository.findById(id)
                .orElseThrow(() -> new AssetNotFoundException(id));

        // Only movies and episodes get a stream. A series or season id answers 404, the same as an
        // id that does not exist.
        if (asset.getType() != AssetType.movie && asset.getType() != AssetType.episode) {
            throw new AssetNotFoundException(id);
        }

        // The descriptor does not depend on the asset; the id only controls whether a 404 is
        // returned.
        Stream dummy =
                new Stream("http://qthttp.apple.com.edgesuite.net/1010qwoeiuryfg/sl.m3u8", "hls",
                        "", "",
                        "");

        // With drm=true, a dash stream with widevine settings replaces the plain hls one.
        if (drm) {
            dummy = new Stream(
                    "http://qthttp.apple.com.edgesuite.net/1010qwoeiuryfg/sl.m3u8", "dash",
                    "widevine", "", "https://proxy.uat.widevine.com/proxy?provider=widevine_test");
        }

        return dummy;
    }

    // Search for asset with specific type
    @GetMapping("/vod/search")
    List<Asset> search(@RequestHeader(value = "X-API-TOKEN", required = false) String token,
                       @RequestParam(value = "s", required = true, defaultValue = "") String str,
                       @RequestParam(value = "filter", required = false) String filter) {

        if (!serviceInfo.getApiToken().equals(token)) throw new MissingApiTokenException();

        // The s parameter is marked required but has an empty default, so an omitted s searches
        // for "", and LIKE %% matches every asset with a non-null title. The filter is handled the
        // same way as in all().
        try {
            AssetType filterValue = AssetType.valueOf(filter.toLowerCase());
            switch (filterValue) {
                case movie:
                case series:
                case season:
                case episode:
                    return this.repository.search(str, filterValue);
                default:
                    return this.repository.search(str);
            }
        } catch (NullPointerException e) {
            return this.repository.search(str);
        }catch(Exception e){
            throw new UnsupportedFilterValueException();
        }
    }

    // Dummy heartbeat response
    @PostMapping("/vod/heartbeat")
    AssetProgress heartbeat(@RequestHeader(value = "X-API-TOKEN", required = false) String token,
                            @RequestBody AssetProgress heartbeat) {

        if (!serviceInfo.getApiToken().equals(token)) throw new MissingApiTokenException();

        // The lookup result is discarded; the call only makes an unknown id answer 404. The body
        // is returned unchanged and nothing is stored.
        this.repository.findById(heartbeat.getId())
                .orElseThrow(() -> new AssetNotFoundException(heartbeat.getId()));

        return heartbeat;
    }

    // Response image
    @GetMapping(value = "/vod/{id}/poster", produces = MediaType.IMAGE_JPEG_VALUE)
    byte[] poster(@RequestHeader(value = "X-API-TOKEN", required = false) String token,
                  @PathVariable String id,
                  @RequestParam(value = "w", required = false, defaultValue = "100") Integer w,
                  @RequestParam(value = "h", required = false, defaultValue = "100") Integer h) {

        if (!serviceInfo.getApiToken().equals(token)) throw new MissingApiTokenException();

        this.repository.findById(id)
                .orElseThrow(() -> new AssetNotFoundException(id));

        // This check runs after the existence lookup, so an unknown id with a bad size answers
        // 404, not 400. The 400 reuses UnsupportedFilterValueException with its own message.
        if (w < 1 || h < 1 || w > MAX_POSTER_SIZE || h > MAX_POSTER_SIZE)
            throw new UnsupportedFilterValueException("Unsupported poster size");

        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);

        // Generate random noise
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Math.random() returns a value in [0, 1), so each channel ends up in 0..255.
                int r = (int) (Math.random() * 256);
                int g = (int) (Math.random() * 256);
                int b = (int) (Math.random() * 256);

                // The channels are packed as 0xRRGGBB; for example r=255, g=0, b=16 gives
                // 0xFF0010. TYPE_INT_RGB stores no alpha.
                int p = (r << 16) | (g << 8) | b;
                img.setRGB(x, y, p);
            }
        }

        byte[] imageInByte;
        ByteArrayOutputStream baos;
        try {
            baos = new ByteArrayOutputStream();
            // JPEG encoding is lossy, so decoded pixels will not exactly match the generated
            // noise.
            ImageIO.write(img, "jpg", baos);
            baos.flush();
            imageInByte = baos.toByteArray();
            baos.close();
        } catch (IOException e) {
            // An IOException during encoding is reported to the client as a 404 for the asset.
            throw new AssetNotFoundException(id);
        }

        return imageInByte;
    }
}
