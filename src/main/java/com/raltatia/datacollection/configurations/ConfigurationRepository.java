package com.raltatia.datacollection.configurations;

import java.io.IOException;

/**
 * Source of the raw config response; fetch may block on network I/O.
 */
public interface ConfigurationRepository {
    ResponseWrapper fetch() throws IOException;
}
