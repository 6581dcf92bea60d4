package app.res;

import androidx.core.provider.FontRequest;

/** The two kinds of font family: fonts fetched from a font provider, or font files in resources. */
public class FontFamily {
    public interface FontFamilyEntry {
    }

    /** A family a font provider serves for request. fetchStrategy 0 blocks; timeout is in ms. */
    public static final class ProviderFontFamilyEntry implements FontFamilyEntry {
        private final FontRequest request;
        private final int fetchStrategy;
        private final int timeout;

        public ProviderFontFamilyEntry(FontRequest request, int fetchStrategy, int timeout) {
            this.request = request;
            this.fetchStrategy = fetchStrategy;
            this.timeout = timeout;
        }

        public FontRequest getRequest() {
            return request;
        }

        public int getFetchStrategy() {
            return fetchStrategy;
        }

        public int getTimeout() {
            return timeout;
        }
    }

    /** One font file of a resource family: its resource id, weight, italic and index in a collection. */
    public static final class FontFileResourceEntry {
        private final int resourceId;
        private final int weight;
        private final boolean italic;
        private final int ttcIndex;

        public FontFileResourceEntry(int resourceId, int weight, boolean italic, int ttcIndex) {
            this.resourceId = resourceId;
            this.weight = weight;
            this.italic = italic;
            this.ttcIndex = ttcIndex;
        }

        public int getResourceId() {
            return resourceId;
        }

        public int getWeight() {
            return weight;
        }

        public boolean isItalic() {
            return italic;
        }

        public int getTtcIndex() {
            return ttcIndex;
        }
    }

    public static final class ResourceFontFamilyEntry implements FontFamilyEntry {
        private final FontFileResourceEntry[] entries;

        public ResourceFontFamilyEntry(FontFileResourceEntry[] entries) {
            this.entries = entries;
        }

        public FontFileResourceEntry[] getEntries() {
            return entries;
        }
    }
}
