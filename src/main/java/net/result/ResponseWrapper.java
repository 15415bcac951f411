package net.result;

import app.client.main.data.DataSource;

/**
 * The login repository, shared through instance; payload is the data source it was made with.
 */
public class ResponseWrapper {

    public static ResponseWrapper instance;
    public DataSource payload;

    public ResponseWrapper(DataSource dataSource) {
        this.payload = dataSource;
    }
}
