package com.bravoTec.service;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.http.util.ByteArrayBuffer;

public class DownloadManager {

    /**
     * All three methods write here; a file name depends only on prefix and id, so downloading the
     * same id again overwrites the file.
     */
    private final String PATH = "/data/data/com.bravoTec/Images/";
    public DownloadManager(){
	}

	/**
	 * Saves a thumbnail as Thumb-img-<id>.jpg.
	 */
	public void DownloadFromUrl(String imageURL,int id) 
    {
		String urlimage = "http://" ;
        try 
        {
        	// The literal text "null" stands for no image, and the method returns without writing
        	// anything.
        	if(!imageURL.equals("null")){
          //Creation du repertoire des images
          File fichier = new File(PATH);
          if(!fichier.exists()){
              fichier.mkdirs();
          }
          //Creation du fichier des images   
          File file = new File(PATH+"/Thumb-img-" + id +".jpg");
          //Composition de l'URL
      	  String []temp = imageURL.split("/");
      	  // Only the file name is encoded: "host/dir/my photo.jpg" splits into three segments, the
      	  // last becomes "my+photo.jpg" and then "my%20photo.jpg". A literal plus sign is already
      	  // encoded as %2B, so the replace changes only spaces.
      	  String encode_url = URLEncoder.encode(temp[temp.length-1],"UTF-8").replace("+", "%20");
      	  temp[temp.length - 1] = encode_url;
          for(int i =0;i<temp.length;i++){
          	if(i == temp.length-1)
          		urlimage += temp[i];
          	else
          		urlimage +=temp[i]+"/";
          }
         //Telechargement de l'image et Ecriture dans le telephone
          URL url = new URL(urlimage);
          URLConnection ucon = url.openConnection();
          InputStream is = ucon.getInputStream();
          BufferedInputStream  bis = new BufferedInputStream(is);

          // The buffer starts at 50 bytes and grows as bytes are appended. The file is opened only
          // after the whole download, so a failed read leaves no partial file.
          ByteArrayBuffer baf = new ByteArrayBuffer(50);
          int current = 0;
          while ((current = bis.read()) != -1) {
              baf.append((byte) current);
          }
          bis.close();
          FileOutputStream fos = new FileOutputStream(file);
          fos.write(baf.toByteArray());
          fos.close();
        }
        } catch (IOException e)
        {
        	// Echec du telechargement ignore
        }
    }
	/**
	 * Same steps as DownloadFromUrl, but saves the full-size image as image-<id>.jpg.
	 */
	public void DownloadImageFromUrl(String imageURL,int id) 
    {
		String urlimage = "http://" ;
        try 
        {
        	if(!imageURL.equals("null")){
          //Creation du repertoire des images
          File fichier = new File(PATH);
          if(!fichier.exists()){
              fichier.mkdirs();
          }
          //Creation du fichier des images   
          File file = new File(PATH+"/image-" + id +".jpg");
          //Composition de l'URL
      	  String []temp = imageURL.split("/");
      	  String encode_url = URLEncoder.encode(temp[temp.length-1],"UTF-8").replace("+", "%20");
    	  temp[temp.length - 1] = encode_url;
          for(int i =0;i<temp.length;i++){
          	if(i == temp.length-1)
          		urlimage += temp[i];
          	else
          		urlimage +=temp[i]+"/";
          }
          //Telechargement de l'image et Ecriture dans le telephone
          URL url = new URL(urlimage);
          URLConnection ucon = url.openConnection();
          InputStream is = ucon.getInputStream();
          BufferedInputStream  bis = new BufferedInputStream(is);
       
          ByteArrayBuffer baf = new ByteArrayBuffer(50);
          int current = 0;
          while ((current = bis.read()) != -1) {
              baf.append((byte) current);
          }
          bis.close();
          FileOutputStream fos = new FileOutputStream(file);
          fos.write(baf.toByteArray());
          fos.close();
        }
        } catch (IOException e)
        {
        	// Echec du telechargement ignore
        }
    }
	
	/**
	 * Saves a Diaporama image as Diaporama-img-<id>.jpg, then marks the entry with that id as
	 * downloaded.
	 */
	public void DownloadDiaporamaImageFromUrl(String imageURL,int id,Context context) 
    {
		String urlimage = "http://" ;
        try 
        {
        	if(!imageURL.equals("null")){
          //Creation du repertoire des images
          File fichier = new File(PATH);
          if(!fichier.exists()){
              fichier.mkdirs();
          }
          //Creation du fichier des images   
          File file = new File(PATH+"/Diaporama-img-" + id +".jpg");
          //Composition de l'URL
      	  String []temp = imageURL.split("/");
      	  String encode_url = URLEncoder.encode(temp[temp.length-1],"UTF-8").replace("+", "%20");
      	  temp[temp.length - 1] = encode_url;
          for(int i =0;i<temp.length;i++){
          	if(i == temp.length-1)
          		urlimage += temp[i];
          	else
          		urlimage +=temp[i]+"/";
          }
          //Telechargement de l'image et Ecriture dans le telephone
          URL url = new URL(urlimage);
          URLConnection ucon = url.openConnection();
          InputStream is = ucon.getInputStream();
          BufferedInputStream  bis = new BufferedInputStream(is);

          ByteArrayBuffer baf = new ByteArrayBuffer(50);
          int current = 0;
          while ((current = bis.read()) != -1) {
              baf.append((byte) current);
          }
          bis.close();
          FileOutputStream fos = new FileOutputStream(file);
          fos.write(baf.toByteArray());
          fos.close();
          
          //Mark diaporama image as dowloaded
          CacheManager cacheManager = new CacheManager(context);
          cacheManager.open();
          cacheManager.setDownloadedDiaporamaImageToTrue(id);
        }
        } catch (IOException e)
        {
        	// Echec du telechargement ignore
        }
    }

}
