/*
 * Integration tests that boot the whole Spring application and drive the VOD HTTP API through
 * MockMvc against the seeded catalog. Before each test the index endpoint supplies an API token,
 * which every later request sends in the X-API-TOKEN header. The repository is used only to look
 * up real asset ids by type. The expected counts (570 assets, 10 movies, 5 seasons and 50 episodes
 * for the first series) are tied to the seed data, so changing that data breaks these assertions.
 */
package cz.ph.resty2;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.emptyString;
import static org.hamcrest.Matchers.everyItem;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;
import cz.ph.resty2.data.AssetsRepository;
import cz.ph.resty2.pojo.AssetType;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class AssetsControllerTests {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private AssetsRepository repository;

    /**
     * Refreshed by readToken before every test, so no test depends on a token left over from an
     * earlier one.
     */
    private String token;

    @BeforeEach
    void readToken() throws Exception {
        // The index is called without a token header here, so that endpoint must stay reachable
        // without one.
        token = JsonPath.read(mvc.perform(get("/")).andReturn().getResponse().getContentAsString(), "$.apiToken");
    }

    private String firstOf(AssetType type) {
        // get(0) fails if the seed holds no asset of that type, and which asset comes first
        // depends on the repository's ordering.
        return repository.getAssetOfType(type).get(0).getId();
    }

    @Test
    void indexReportsVersionCountAndToken() throws Exception {
        // Version and total count are fixed values from the running app and its seed, while the
        // token only has to be non-empty.
        mvc.perform(get("/")).andExpect(status().isOk())
                .andExpect(jsonPath("$.version").value("1.0.0"))
                .andExpect(jsonPath("$.assetCount").value(570))
                .andExpect(jsonPath("$.apiToken", not(emptyString())));
    }

    @Test
    void allFiltersByTypeAndNeedsToken() throws Exception {
        // With no filter all 570 assets come back, and filter=movie narrows the list to the 10
        // movies, matched by the lowercase type name in the JSON.
        mvc.perform(get("/vod").header("X-API-TOKEN", token))
                .andExpect(status().isOk()).andExpect(jsonPath("$", hasSize(570)));
        mvc.perform(get("/vod").header("X-API-TOKEN", token).param("filter", "movie"))
                .andExpect(jsonPath("$", hasSize(10))).andExpect(jsonPath("$[*].type", everyItem(is("movie"))));
        // An unknown filter value gives a 400 with an error body instead of an empty list.
        mvc.perform(get("/vod").header("X-API-TOKEN", token).param("filter", "foo"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("Unsupported filter value"))
                .andExpect(jsonPath("$.status").value(400));
        // A missing header and a wrong token both give 403, but only the missing case has its
        // message checked.
        mvc.perform(get("/vod")).andExpect(status().isForbidden())
                .andExpect(jsonPath("$.message").value("Missing api token"))
                .andExpect(jsonPath("$.status").value(403));
        mvc.perform(get("/vod").header("X-API-TOKEN", "wrong")).andExpect(status().isForbidden());
    }

    @Test
    void searchMatchesTitlesAndFilters() throws Exception {
        mvc.perform(get("/vod/search").header("X-API-TOKEN", token).param("s", "Serie 3"))
                .andExpect(jsonPath("$", hasSize(1))).andExpect(jsonPath("$[0].title").value("Serie 3"));
        // An empty search term with filter=movie still returns all 10 movies, so an empty term
        // matches everything within the filter.
        mvc.perform(get("/vod/search").header("X-API-TOKEN", token).param("s", "").param("filter", "movie"))
                .andExpect(jsonPath("$", hasSize(10))).andExpect(jsonPath("$[*].type", everyItem(is("movie"))));
        // An invalid filter is rejected on search too, even when the term is not empty.
        mvc.perform(get("/vod/search").header("X-API-TOKEN", token).param("s", "1").param("filter", "foo"))
                .andExpect(status().isBadRequest());
    }

    @Test
    void singleLoadsChildrenOnlyWhenFull() throws Exception {
        String seriesId = firstOf(AssetType.series);
        // With full=true the series carries 5 seasons whose own children total 50 episodes, so
        // children are filled two levels deep.
        mvc.perform(get("/vod/" + seriesId).header("X-API-TOKEN", token).param("full", "true"))
                .andExpect(jsonPath("$.children", hasSize(5)))
                .andExpect(jsonPath("$.children[*].type", everyItem(is("season"))))
                .andExpect(jsonPath("$.children[*].children[*]", hasSize(50)))
                .andExpect(jsonPath("$.children[*].children[*].type", everyItem(is("episode"))));
        mvc.perform(get("/vod/" + firstOf(AssetType.season)).header("X-API-TOKEN", token).param("full", "true"))
                .andExpect(jsonPath("$.children", hasSize(10)));
        // Without full, the children key must be absent from the JSON, not an empty list.
        mvc.perform(get("/vod/" + seriesId).header("X-API-TOKEN", token))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.id").value(seriesId))
                .andExpect(jsonPath("$.children").doesNotExist());
        // An unknown id gives a 404 whose message includes the requested id.
        mvc.perform(get("/vod/nope").header("X-API-TOKEN", token))
                .andExpect(status().isNotFound())
                .andExpect(jsonPath("$.message").value("Could not find asset nope"))
                .andExpect(jsonPath("$.status").value(404));
    }

    @Test
    void childrenOfSeriesAreItsSeasons() throws Exception {
        String seriesId = firstOf(AssetType.series);
        // Only the direct seasons are returned, each pointing back through parentId, with season
        // numbers 1 to 5 in any order.
        mvc.perform(get("/vod/" + seriesId + "/children").header("X-API-TOKEN", token))
                .andExpect(jsonPath("$", hasSize(5)))
                .andExpect(jsonPath("$[*].parentId", everyItem(is(seriesId))))
                .andExpect(jsonPath("$[*].seasonNo", containsInAnyOrder(1, 2, 3, 4, 5)));
    }

    @Test
    void streamForPlayableAssetsOnly() throws Exception {
        String movieId = firstOf(AssetType.movie);
        // A movie streams as hls by default and as dash with widevine when drm=true, while a
        // series has no stream and yields 404.
        mvc.perform(get("/vod/" + movieId + "/stream").header("X-API-TOKEN", token))
                .andExpect(jsonPath("$.type").value("hls"));
        mvc.perform(get("/vod/" + movieId + "/stream").header("X-API-TOKEN", token).param("drm", "true"))
                .andExpect(jsonPath("$.type").value("dash"))
                .andExpect(jsonPath("$.drmType").value("widevine"));
        mvc.perform(get("/vod/" + firstOf(AssetType.series) + "/stream").header("X-API-TOKEN", token))
                .andExpect(status().isNotFound());
    }

    @Test
    void heartbeatEchoesKnownAsset() throws Exception {
        String movieId = firstOf(AssetType.movie);
        // The body has the JSON shape of AssetProgress: a known id echoes id and progress, and an
        // unknown id yields 404.
        mvc.perform(post("/vod/heartbeat").header("X-API-TOKEN", token).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":\"" + movieId + "\",\"progress\":42}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.id").value(movieId))
                .andExpect(jsonPath("$.progress").value(42));
        mvc.perform(post("/vod/heartbeat").header("X-API-TOKEN", token).contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":\"nope\",\"progress\":42}"))
                .andExpect(status().isNotFound());
    }

    @Test
    void posterIsJpegOfAskedSize() throws Exception {
        String poster = "/vod/" + firstOf(AssetType.movie) + "/poster";
        // Only the edges are checked: widths 0 and 2001 are rejected with 400 and width 40 is
        // accepted.
        mvc.perform(get(poster).header("X-API-TOKEN", token).param("w", "0"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("Unsupported poster size"));
        mvc.perform(get(poster).header("X-API-TOKEN", token).param("w", "2001"))
                .andExpect(status().isBadRequest());
        // The bytes must decode to exactly 40 by 30, which shows the image is actually scaled and
        // not just labelled as JPEG.
        byte[] jpeg = mvc.perform(get(poster).header("X-API-TOKEN", token)
                        .param("w", "40").param("h", "30"))
                .andExpect(status().isOk())
                .andExpect(content().contentType(MediaType.IMAGE_JPEG))
                .andReturn().getResponse().getContentAsByteArray();
        // ImageIO.read returns null for bytes it cannot decode, so a bad body fails on the next
        // line with a NullPointerException rather than an assertion message.
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(jpeg));
        assertThat(img.getWidth()).isEqualTo(40);
        assertThat(img.getHeight()).isEqualTo(30);
    }
}
