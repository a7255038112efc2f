/*
 * Collects the named form values of one request, with null and empty values dropped, plus an
 * optional file. add returns the same object, so calls chain.
 */
package app.config;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form fields (and the optional image file) of one API request, as AppHelper.buildApiRequest
 * builds them and NetworkClient.request sends them. Empty values are not sent.
 */
public class RequestConfig {

    /**
     * LinkedHashMap keeps the order of the add calls. Adding a name again with a non-empty value
     * replaces the earlier value but keeps its first place.
     */
    final Map<String, String> fields = new LinkedHashMap<>();
    File file;

    public RequestConfig add(String name, String value) {
        if (value != null && !value.isEmpty()) {
            fields.put(name, value);
        }
        return this;
    }

    public Map<String, String> getFields() {
        return fields;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
