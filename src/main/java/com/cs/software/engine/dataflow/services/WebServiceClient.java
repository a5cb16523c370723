/*
 * Calls a REST endpoint whose URL, HTTP method and media type come from the message params, with
 * fallbacks when any is missing or empty. A GET reads the body as a String. Every other method
 * posts a body built from template params. The outcome is passed to processWebServiceData, which
 * prints it, and is then recorded in the message's error code. The client is opened and closed
 * inside each runService call.
 */
package com.cs.software.engine.dataflow.services;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.engine.DataFlowServiceBase;

import java.net.HttpURLConnection;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class WebServiceClient extends DataFlowServiceBase {
	/**
	 * Fallback endpoint used by setURL when the message has no "REST URL" param or it is empty.
	 */
	private static final String REST_URI = "http://localhost:8080/ping";

	private static final long serialVersionUID = 1L;

	private static final String PARAM_RESTURL = "REST URL";
	private static final String PARAM_HTTPMETHOD = "HTTP Method";
	private static final String PARAM_MEDIATYPE = "Media Type";
	private static final String PARAM_POSTREQUEST = "PostRequest";
	private static final String PARAM_POSTREQUESTFIELDS = "PostRequestFields";

	protected String restUrl;
	protected String httpMethod;
	protected String mediaType;

	@Override
	public MessageIntf runService() {
		MessageIntf msg = getMessage();
		Client client = null;

		try {
			setURL(msg);
			httpMethod = (String) msg.getParam(PARAM_HTTPMETHOD);
			// A missing method defaults to GET, and the comparison below ignores case.
			if(httpMethod == null || httpMethod.isEmpty())
				httpMethod = "get";

			mediaType = (String) msg.getParam(PARAM_MEDIATYPE);
			if(mediaType == null || mediaType.isEmpty())
				mediaType = MediaType.APPLICATION_JSON;

			client = ClientBuilder.newClient();
			WebTarget wt = client.target(restUrl);
		    Invocation.Builder builder = wt.request(mediaType);
		    // Any method other than GET takes the post branch, so "PUT" or "DELETE" are also sent
		    // as a POST.
		    if(httpMethod.equalsIgnoreCase("GET")) {
		       	// look into return types (and adding to MessageIntf)
		    	Object data = builder.get(String.class);
		    	processWebServiceData(data, null, true);
		    	msg.setErrorCode(0);
		    } else {
		    	// The POST body comes from convertTemplate, using the PostRequest and
		    	// PostRequestFields params.
		    	Object object = convertTemplate(msg, PARAM_POSTREQUEST, PARAM_POSTREQUESTFIELDS);
		      	Response response = builder.post(Entity.entity(object, mediaType));
		       	// Only status 200 counts as success, so a 201 or 204 reply sets error code 1.
		       	if(response.getStatus() == HttpURLConnection.HTTP_OK) {
		       		processWebServiceData(null, response, true);
		       		msg.setErrorCode(0);
		       	} else {
		       		processWebServiceData(null, response, false);
		       		msg.setErrorMessage("Failed Web Service Call:");
		       		msg.setErrorCode(1);
		       	}
		    }
		} catch (Exception e) {
			e.printStackTrace();
			msg.setErrorMessage(e.getMessage());
			msg.setErrorCode(1);
		} finally {
			// Closed in finally so the client is released on success, on a failed status and on an
			// exception.
			if(client != null)
				client.close();
		}
		return msg;
	}

	public void setURL(MessageIntf aMsg) {
		// Stores the URL in the restUrl field, which runService then reads to build the target.
		restUrl = (String) aMsg.getParam(PARAM_RESTURL);
		if(restUrl == null || restUrl.isEmpty())
			restUrl = REST_URI;
	}

	/**
	 * When aData is non-null it is printed; otherwise the response must be non-null, since its
	 * entity is printed and its body is read as a String.
	 */
	public void processWebServiceData(Object aData, Response aResponse, boolean aPassFlag) throws Exception {
		System.out.println("Passed: " + aPassFlag);
		if(aData != null) {
			System.out.println(aData);
		} else {
			System.out.println(aResponse.getEntity());
			System.out.println(aResponse.readEntity(String.class));
		}
	}

	@Override
	public ServicesIntf cloneService() throws Exception {
		return null;
	}

}
