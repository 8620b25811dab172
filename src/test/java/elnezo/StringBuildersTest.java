package elnezo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringBuildersTest {

    @Test
    public void newBuilderStartsWithFirstAndWritesNullForNull() {
        assertEquals("ab", StringBuilders.newBuilder("a").append("b").toString());
        assertEquals("null", StringBuilders.newBuilder(null).toString());
    }
}
