/*
 * Contract for building a Result from a Request.
 */
package services;

import requests.Request;
import results.Result;

public interface Provider {
    Result create(Request tree);
}
