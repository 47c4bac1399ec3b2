package qqkj.qqkj_library.network.model;

/** The outcome of one request: the body, or an error flag with the error text. */
public class HttpResponseModel {
    public boolean _response_error;
    public int _response_code;
    public String _response_content;
}
