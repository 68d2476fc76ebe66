/*
 * Builds OkHttp multipart form-data parts from files and strings for upload requests.
 */
package com.galvovo.step.network;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultipartBuilder {

	/**
	 * File list to body parts with Multipart/form-data
	 */
	public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files) {
		// A null list throws NullPointerException here; an empty list yields an empty list.
		List<MultipartBody.Part> parts = new ArrayList<>(files.size());
		for (File file : files) {

			// Every file is labelled image/png and named field "file", whatever its content, so
			// the server receives repeated parts under one name.
			RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
			parts.add(MultipartBody.Part.createFormData("file", file.getName(), requestBody));
		}
		return parts;
	}

	/**
	 * textMultiPart builder
	 */
	public static MultipartBody.Part toRequestBodyOfText(String name,String body){
		return MultipartBody.Part.createFormData(name,body);
	}

	/**
	 * imageMultiPart Builder
	 */
	public static MultipartBody.Part toRequestBodyOfImage(String name, File file){
		// Unlike the list helper, this uses application/octet-stream and the caller's field name.
		RequestBody imageFile = RequestBody.create(MediaType.parse("application/octet-stream"),file);
		return MultipartBody.Part.createFormData(name,file.getName(),imageFile);
	}
}
