package com.velterio.addnewitems;

public class InsertDataServer {

	public InsertDataServer() {

	}

	// Posts to url (the values are in the query string) and returns the
	// answer, or "" when none came back
	public String postLoginData(String url) {
		return new UploadDataAndImage().doFileUpload(url, "null");
	}
}
