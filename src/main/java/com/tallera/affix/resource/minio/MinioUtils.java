/*
 * Wraps a MinioClient bound to one bucket and turns folder-plus-name arguments into object keys
 * that use "/" separators. Uploads and key checks report failure as false after logging. Stream
 * downloads, copies and listing errors are thrown as runtime exceptions. Folder operations work on
 * key prefixes. deleteFolder removes every listed key and then the folder marker. copyFolder
 * recreates each listed key under a target prefix, optionally renaming files through a callback.
 * setConfig must run before any method that uses the client, because both constructors leave it
 * null.
 */
package com.tallera.affix.resource.minio;

import com.tallera.affix.configfile.IOssConfigFile;
import com.tallera.affix.deps.cn.hutool.core.collection.IterUtil;
import com.tallera.affix.deps.cn.hutool.core.exceptions.ExceptionUtil;
import com.tallera.affix.deps.cn.hutool.core.io.FileUtil;
import com.tallera.affix.deps.cn.hutool.core.io.FilenameUtil;
import com.tallera.affix.deps.cn.hutool.core.io.IoUtil;
import com.tallera.affix.deps.cn.hutool.core.util.ObjectUtil;
import com.tallera.affix.deps.cn.hutool.core.util.StringUtil;
import com.tallera.affix.util.Mimetypes;

import io.minio.MinioClient;
import io.minio.Result;
import io.minio.errors.ErrorResponseException;
import io.minio.errors.InsufficientDataException;
import io.minio.errors.InternalException;
import io.minio.errors.InvalidArgumentException;
import io.minio.errors.InvalidBucketNameException;
import io.minio.errors.InvalidEndpointException;
import io.minio.errors.InvalidPortException;
import io.minio.errors.NoResponseException;
import io.minio.messages.Item;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParserException;

public final class MinioUtils {
	
    private static final String UNIX_SEPARATOR = String.valueOf('/');
	
	private static final Logger LOG = LoggerFactory.getLogger(MinioUtils.class);

    /**
     * 用户私有 bucket name
     */
    private String bucketName;


    /**
     * Created only by setConfig; the other members use it without a null check.
     */
    private MinioClient client;

    public MinioUtils(){}
    
    public MinioUtils(String bucketName){
    	this.bucketName = bucketName;
    }
    
    /**
     * Takes the bucket from the config and builds the client from endpoint, key id and secret.
     * Endpoint or port errors are rethrown unchecked.
     */
    public void setConfig(final IOssConfigFile config){
    	this.bucketName = config.getOssBucketName();
        
        try {
			client = new MinioClient(config.getOssEndpoint(), config.getOssAccessKeyId(),
			        config.getOssAccessKeySecret());
		} catch (InvalidEndpointException | InvalidPortException e) {
			throw ExceptionUtil.wrapRuntime(e);
		}
    }

    /**
     * 文件上传
     *
     * @param folderName       文件夹路径，
     *                         其中的/ 会被处理
     * @param objectkey        文件上传后，在oss中的名字
     * @param uploadedFilePath 将要被上传的文件
     * @return {@code true} 上传成功，{@code false} 上传失败
     */
    public boolean uploadFile(String folderName, String objectkey, String uploadedFilePath) {
        return uploadFile(folderName, objectkey, new File(uploadedFilePath));
    }

    /**
     * 文件上传
     *
     * @param folderName    文件夹路径，
     *                      其中的/ 会被处理
     * @param objectkey     文件上传后，在oss中的名字
     * @param fileWillUpload 将要被上传的文件
     * @return {@code true} 上传成功，{@code false} 上传失败
     */
    public boolean uploadFile(String folderName, String objectkey, File fileWillUpload) {
    	String finalObjectKey = getUploadFinalObjectKey(folderName, objectkey);
    	LOG.debug("### final upload path is [ {} ]", finalObjectKey);
    	
    	InputStream is = null;
        try {
			is = new FileInputStream(fileWillUpload);
        	return doUploadFile(finalObjectKey, is);
        	
		} catch (Exception e) {
			throw ExceptionUtil.wrapRuntime(e);
		}finally{
			IoUtil.closeQuietly(is);
		}
    }
    /**
     * 文件上传
     *
     * @param folderName    文件夹路径，
     *                      其中的/ 会被处理
     * @param objectkey     文件上传后，在oss中的名字
     * @param input        输入流
     * @return {@code true} 上传成功，{@code false} 上传失败
     */
    public boolean uploadFile(String folderName, String objectkey, InputStream input) {
    	// The caller keeps ownership of input; it is not closed here.
    	String finalObjectKey = getUploadFinalObjectKey(folderName, objectkey);
    	
    	LOG.debug("### final upload path is [ {} ]", finalObjectKey);
        return doUploadFile(finalObjectKey, input);
    }
    
    /**
     * A non-empty folder gets a trailing "/" before joining, so "docs" and "a.txt" become
     * "docs/a.txt". A null or blank folder leaves just the object key.
     */
    private String getUploadFinalObjectKey(String folderName, String objectkey){
    	String finalFolderName = folderName;
    	if(folderName !=null && folderName.length()> 0){
    		finalFolderName = makeFolderNameLegal(folderName);
    	}
    	
    	return concat((StringUtil.isBlank(finalFolderName) ? "" : finalFolderName), objectkey);
    }
    
    private boolean doUploadFile(String finalObjectKey, InputStream input) {
    	Exception ex = null;
        try {
			// The content type is looked up from the final key, so it follows the key's extension.
			client.putObject(bucketName, finalObjectKey, input, Mimetypes.getInstance().getMimetype(finalObjectKey));
			
		} catch (InvalidKeyException | InvalidBucketNameException | NoSuchAlgorithmException | InsufficientDataException
				| NoResponseException | ErrorResponseException | InternalException | InvalidArgumentException | IOException
				| XmlPullParserException e) {
			ex = e;
			LOG.error(e.getMessage(), e);
		}
        // Client exceptions are logged and turned into false instead of being propagated.
        return ex == null;
    }


    /**
     * 文件下载
     *
     * @param folderName    文件夹路径，
     *                      其中的/ 会被处理
     * @param objectkey     oss中的文件名
     * @param fileSavedPath 保存路径，全路径 + 文件名  e.g F:/tmp/aaa.png
     * @return {@code true} 成功
     */
    public boolean downloadFile(String folderName, String objectkey, String fileSavedPath) {
    	// Writes the object to a local file and returns false when a listed client exception is
    	// raised.
    	String finalFolderName = folderName;
    	if(folderName !=null && folderName.length()> 0){
    		finalFolderName = makeFolderNameLegal(folderName);
    	}
    	
    	String finalObjectKey =  getDownloadFinalObjectKey(finalFolderName, objectkey);
    	Exception ex = null;
    	try {
    		InputStream is = client.getObject(bucketName, finalObjectKey);
    		FileUtil.writeFromStream(is, fileSavedPath);
		} catch (InvalidKeyException | InvalidBucketNameException | NoSuchAlgorithmException | InsufficientDataException
				| NoResponseException | ErrorResponseException | InternalException | InvalidArgumentException | IOException
				| XmlPullParserException e) {
			LOG.error(e.getMessage(), e);
			ex = e;
		}
    	
    	return ex == null;
    	
    }
    
    /**
     * 下载文件, 返回输入流
     * @param folderName    文件夹路径，
     *                      其中的/ 会被处理
     * @param objectkey 需要下载的文件名
     * @return {@code InputStream} 
     */
    public InputStream downloadFile(String folderName, String objectkey) {
    	String finalFolderName = folderName;
    	if(folderName !=null && folderName.length()> 0){
    		finalFolderName = makeFolderNameLegal(folderName);
    	}
    	
    	String finalObjectKey = getDownloadFinalObjectKey(finalFolderName, objectkey);
    	try {
    		// The returned stream is open and must be closed by the caller. Errors are thrown
    		// rather than signalled by null.
    		return client.getObject(bucketName, finalObjectKey);
		} catch (InvalidKeyException | InvalidBucketNameException | NoSuchAlgorithmException | InsufficientDataException
				| NoResponseException | ErrorResponseException | InternalException | InvalidArgumentException | IOException
				| XmlPullParserException e) {
			throw ExceptionUtil.wrapRuntime(e);
		}
    }

    private String getDownloadFinalObjectKey(String folderName, String objectkey){
    	return concat((StringUtil.isBlank(folderName) ? "" : folderName), objectkey);
    }

    /**
     * Joins the two parts and then forces "/" separators on the result.
     */
    private String concat(String basePath, String appendPath){
    	String fullPath = FilenameUtil.concat(basePath, appendPath);
    	return preDealPath(fullPath);
	}
    
    public static String preDealPath(String path){
    	// Replaces every backslash with "/", so "a\\b\\c.png" becomes "a/b/c.png". A null path
    	// throws NullPointerException.
    	return path.replace("\\", UNIX_SEPARATOR);
    }
    

    /**
     * 判断目标是否存在
     *
     * @param objectkey 存储的key
     * @return {@code true} 存在
     */
    public boolean containObjectKey(String objectkey) {
    	return containObjectKey(bucketName, objectkey);
    }
    
    boolean containObjectKey(String bucketName, String objectkey) {
        try {
            // Existence is checked by opening the object. The returned stream is closed at once
            // without being read.
            InputStream is = client.getObject(bucketName, objectkey);
            IoUtil.closeQuietly(is);
            return null != is;
        } catch (InvalidKeyException | InvalidBucketNameException | NoSuchAlgorithmException
                | InsufficientDataException | NoResponseException | InternalException | InvalidArgumentException
                | IOException | XmlPullParserException e) {
            LOG.error(e.getMessage(), e);
            return false;
        } catch (ErrorResponseException e) {
        	// A missing key is expected, so it returns false without logging. Any other error
        	// response is logged and also yields false.
        	if(e.getMessage().contains("The specified key does not exist")){
        		return false;
        	}else{
        		LOG.error(e.getMessage(), e);
                return false;
        	}
        	
        }
    }

    /**
     * 列出存储文件信息
     *
     * @param prefix 例如：ObjectReleaseImages/folder1/xxx.jpg
     * @return {@link Iterable}
     * 遍历结果
     */
    public Iterable<Result<Item>> listObjects(String prefix) {
    	// The single-argument form always lists recursively.
    	return listObjects(prefix, true);
    }
    
    public Iterable<Result<Item>> listObjects(String prefix, boolean recursive) {
    	return client.listObjects(bucketName, prefix, recursive);
    }
    
    Iterable<Result<Item>> listObjects(String bucketName, String prefix) {
    	try {
    		return client.listObjects(bucketName, prefix);
		} catch (XmlPullParserException e) {
			throw ExceptionUtil.wrapRuntime(e);
		}
    }
    
   
    
    /**
     * Appends "/" only when it is absent, so "docs" and "docs/" both become "docs/".
     */
    private String makeFolderNameLegal(String folderName){
    	return isLegalFolderName(folderName) ? folderName : (folderName + UNIX_SEPARATOR);
    }
    
    private boolean isLegalFolderName(String folderName){
    	return folderName.endsWith(UNIX_SEPARATOR);
    }
    
    /**
     * 删除目录
     *
     * @param folderName 文件夹名称。 必须以 / 结尾
     * @return {@code true} 删除成功
     */
    public boolean deleteFolder(String folderName) {
    	// Callers must pass a name ending in "/". Once that is checked, the call below never
    	// changes the name.
    	if(!folderName.endsWith(UNIX_SEPARATOR)){
    		throw new IllegalArgumentException("argumen [foldName] must end with / 。");
    	}else{
    		folderName = makeFolderNameLegal(folderName);
    	}
    	
    	// remove all file first
    	Exception ex = null;
    	try {
    		// Every listed key under the prefix is removed one by one.
    		Iterable<Result<Item>> listObjects = client.listObjects(bucketName, folderName);
    		
    		for (Result<Item> resultItem : listObjects) {
    			String fileRelativePath = resultItem.get().objectName();
    			// The folder's own marker key, matched ignoring case, is skipped here and handled
    			// after the loop.
    			if(fileRelativePath.equalsIgnoreCase(folderName)){
    				continue;
    			}
    			client.removeObject(bucketName, fileRelativePath);
    		}
    		
    		// The marker is removed only if a lookup shows it exists.
    		if(containObjectKey(folderName)){
    			client.removeObject(bucketName, folderName);
    		}
    		
    		
		} catch (Exception e) {
			// Any failure stops the loop, so keys removed before it stay removed, and the method
			// returns false.
			ex= e;
			LOG.error(e.getMessage(), e);
		}
    	
    	return ex == null;
    	
    }

    /**
     * 删除文件
     *
     * @param fileName 文件名称 xxx.xxx
     * @return {@code true} 删除成功
     */
    public boolean deleteFile(String fileName) {
    	// Folder keys are rejected, so a path ending in "/" must go through deleteFolder.
    	if(fileName.endsWith(UNIX_SEPARATOR)){
    		throw new IllegalArgumentException("argumen [foldName] must not end with / 。");
    	}
    	Exception ex = null;
		try {
			client.removeObject(bucketName, fileName);
		} catch (InvalidKeyException | InvalidBucketNameException | NoSuchAlgorithmException
				| InsufficientDataException | NoResponseException | ErrorResponseException | InternalException
				| IOException | XmlPullParserException e) {
			LOG.error(e.getMessage(), e);
			ex = e;
		}
	   return ex == null;
    }

    /**
     * 拷贝文件再服务器内部, 源文件不存在时直接返回
     */
    public void copyObject(String sourceBucketName, String sourceKey, String destinationBucketName, String destinationKey){
    	// containObjectKey also returns false on client errors, so those cases are skipped with a
    	// warning too, instead of being thrown.
    	if(!containObjectKey(sourceBucketName, sourceKey)){
    		LOG.warn("the oss file [ {} ] does not exist", sourceKey);
    		return;
    	}
    	
    	try {
			client.copyObject(sourceBucketName, sourceKey, destinationBucketName, destinationKey);
		} catch (InvalidKeyException | InvalidBucketNameException | NoSuchAlgorithmException
				| InsufficientDataException | NoResponseException | ErrorResponseException | InternalException
				| InvalidArgumentException | IOException | XmlPullParserException e) {
			throw ExceptionUtil.wrapRuntime(e);
		}
    }
    
    public void copyObject(String sourceKey, String destinationBucketName, String destinationKey){
    	copyObject(bucketName, sourceKey, destinationBucketName, destinationKey);
    }
    
    /**
     * 移动文件再服务器内部: 先拷贝, 再删除源文件
     */
    public void moveObject(String sourceKey, String targetKey){
    	// The copy is skipped when the source is absent, but the delete still runs either way; a
    	// failed delete is thrown, so the caller never takes a duplicated object for a move.
    	copyObject(sourceKey, targetKey);
    	if(!deleteFile(sourceKey)){
    		throw new IllegalStateException("can not remove the oss file [ " + sourceKey + " ] after copying it");
    	}
    }
    
    public void copyObject(String sourceKey, String destinationKey){
    	copyObject(sourceKey, bucketName, destinationKey);
    }
    
    public void copyFolder(String sourceBucketName, String sourceFolderPath, String destinationBucketName, String targetFolderPath,
			CopyFileCallback callback){
    	// With no callback, file names are kept unchanged.
    	CopyFileCallback callbackInner = ObjectUtil.isNull(callback) ? DefaultCopyFileCallback.INSTANCE : callback;
    	
    	String originFilePath= null;
    	String destinationKey = null;
    	Iterable<Result<Item>> listObjects = listObjects(sourceBucketName, sourceFolderPath);
    	// An empty listing only logs and returns, so no target objects are created.
    	if(IterUtil.isEmpty(listObjects)){
    		LOG.debug("can not get file from [ {} ], the number is zero", sourceFolderPath);
    		return;
    	}
    	for (Result<Item> resultItem : listObjects) {
			try {
				originFilePath = resultItem.get().objectName();
			} catch (InvalidKeyException | InvalidBucketNameException | NoSuchAlgorithmException
					| InsufficientDataException | NoResponseException | ErrorResponseException | InternalException
					| IOException | XmlPullParserException e) {
				throw ExceptionUtil.wrapRuntime(e);
			}
			// The target folder replaces only the leading source prefix of the object's parent path,
			// which the listing guarantees. With source "a/" and target "bak/a/", the key
			// "a/x/f.txt" maps to "bak/a/x/", and "a/x/a/f.txt" to "bak/a/x/a/".
			String targetFolderFinalPath = targetFolderPath + FilenameUtil.getFullPath(originFilePath).substring(sourceFolderPath.length());
			
			String filename = FilenameUtil.getName(originFilePath);
			
			// call back to rename
			filename = callbackInner.rename(filename);
			
			
			// With source "a/", target "bak/a/" and an identity rename, the key "a/x/f.txt" is
			// copied to "bak/a/x/f.txt".
			destinationKey = FilenameUtil.separatorsToUnix(FilenameUtil.concat(targetFolderFinalPath, filename));
			copyObject(sourceBucketName, originFilePath, destinationBucketName, destinationKey);
		}
    	
    }
    
    public void copyFolder(String sourceFolderPath, String destinationBucketName, String targetFolderPath,
			CopyFileCallback callback){
    	copyFolder(bucketName, sourceFolderPath, destinationBucketName, targetFolderPath, callback);
    }
    
    public void copyFolder(String sourceFolderPath, String targetFolderPath,
			CopyFileCallback callback){
    	copyFolder(sourceFolderPath, bucketName, targetFolderPath, callback);
    }
    
    /**
     * Copies from another bucket into this instance's bucket. The other copyFolder overloads fill
     * in this bucket for the source, the destination or both.
     */
    public void copyFolderNoDestBucket(String sourceBucketName, String sourceFolderPath, String targetFolderPath,
			CopyFileCallback callback){
    	copyFolder(sourceBucketName, sourceFolderPath, bucketName, targetFolderPath, callback);
    }
    
    /**
     * Lets copyFolder change each copied file's name; the value returned becomes the last segment
     * of the destination key.
     */
    public interface CopyFileCallback{
    	String rename(String fileName);
    }
    
    static class DefaultCopyFileCallback implements  CopyFileCallback{
    	static final CopyFileCallback INSTANCE = new DefaultCopyFileCallback();
    	/**
    	 * Identity rename, used when copyFolder is given a null callback.
    	 */
    	public String rename(String originFileName){return originFileName;}
    }
}
