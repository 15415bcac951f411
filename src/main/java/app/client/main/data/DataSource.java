package app.client.main.data;

/**
 * The login data source; login builds its result locally, so it holds nothing.
 */
public class DataSource {
}
