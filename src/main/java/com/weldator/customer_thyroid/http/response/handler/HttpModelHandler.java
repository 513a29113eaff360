/*
 * Dispatches a model and its Response to one subclass callback: onSuccess when the response holds
 * no exception and stateCode is 0, else onFailure. A null response calls neither, and the handler
 * returns itself for chaining.
 */
package com.weldator.customer_thyroid.http.response.handler;

import com.weldator.customer_thyroid.http.exception.HttpException;
import com.weldator.customer_thyroid.http.response.Response;

public abstract class HttpModelHandler<Model>
{
	public HttpModelHandler<Model> handleModelData( Model data, Response res, int stateCode ) {
		if( res != null ){
		    HttpException e = res.getException();
		    if( e == null && stateCode == 0 ){
		    	onSuccess( data, res );
		    }else{
		        if( e == null ){
		        	e = new HttpException();
		            e.setStatusCode( stateCode );
		        }
		        onFailure( e, res, stateCode );
		    }
		}
		return this;
	}
	protected abstract void onSuccess( Model model, Response response);
	protected abstract void onFailure( HttpException exception, Response response, int statusCode );
}
