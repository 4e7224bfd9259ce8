/*
 * Maps the affix operations (download, upload, existence check, delete, folder upload and folder
 * listing) onto objects in a MinIO bucket through a MinioUtils instance. Each public or overridden
 * entry point first runs the path through the inherited preDealPath, then derives the folder part
 * and the name part with FilenameUtil. A trailing "/" marks a path as a folder. That choice
 * decides whether removal goes through deleteFolder or deleteFile. setOssConfig must run before
 * any other call, since it is what creates the utils instance.
 */
package com.tallera.affix.resource.minio;

import com.tallera.affix.AffixFolderOperater;
import com.tallera.affix.KanqResource;
import com.tallera.affix.configfile.IBaseConfigFile;
import com.tallera.affix.configfile.IOssConfigAware;
import com.tallera.affix.configfile.IOssConfigFile;
import com.tallera.affix.deps.cn.hutool.core.collection.CollectionUtil;
import com.tallera.affix.deps.cn.hutool.core.exceptions.ExceptionUtil;
import com.tallera.affix.deps.cn.hutool.core.io.FileUtil;
import com.tallera.affix.deps.cn.hutool.core.io.FilenameUtil;
import com.tallera.affix.deps.cn.hutool.core.io.IoUtil;
import com.tallera.affix.deps.cn.hutool.core.lang.Assert;
import com.tallera.affix.deps.cn.hutool.core.util.StringUtil;
import com.tallera.affix.exception.AffixOperateException;
import com.tallera.affix.support.AbstractAffixOperater;
import com.tallera.affix.support.InputStream2KanqResourceConverter;
import com.tallera.affix.support.KanqInputStreamResource;

import io.minio.Result;
import io.minio.errors.ErrorResponseException;
import io.minio.errors.InsufficientDataException;
import io.minio.errors.InternalException;
import io.minio.errors.InvalidBucketNameException;
import io.minio.errors.NoResponseException;
import io.minio.messages.Item;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParserException;

public class MinioAffixOperater extends AbstractAffixOperater implements IOssConfigAware {

	private static final Logger LOG = LoggerFactory.getLogger(MinioAffixOperater.class);
	
	/**
	 * Stays null until setOssConfig builds it; every operation dereferences it.
	 */
	private MinioUtils utils = null;

	public MinioAffixOperater(IBaseConfigFile baseConfigParam) {
		super(baseConfigParam);
	}

	/**
	 * Splits the path into a folder part and a name, so "docs/a.txt" becomes "docs/" and "a.txt".
	 * The returned resource wraps the open MinIO stream, and closing it is left to whoever
	 * consumes the resource.
	 */
	@Override
	protected KanqResource doDwonload(String path) {
		String pathInner = preDealPath(path);
    	String pathname = FilenameUtil.getFullPath(pathInner);
    	String filename = FilenameUtil.getName(pathInner);
		InputStream is = utils.downloadFile(pathname, filename);
		// downloadFile already throws on client errors, so this only rejects a null stream.
		Assert.notNull(is);
		return new KanqInputStreamResource(is);
	}

	@Override
	protected void doRemove(String path) {
		String pathInner = preDealPath(path);
		
		// A trailing "/" is the only thing that makes a path count as a folder here.
		if(pathInner.endsWith("/")){
			doRemoveFolder(pathInner);
		}else{
			doRemoveFile(pathInner);
		}
	}
	
	/**
	 * When isSoftDel reports true, every object is first copied under the backup base path with
	 * the same relative layout, and only then deleted. If getAffixBasePath gives affix and
	 * getBackBasePath gives bak, then affix/docs/a.txt is backed up to bak/docs/a.txt.
	 */
	private void doRemoveFolder(String path){
		if(getBaseConfig().isSoftDel(path, getBaseConfig())){
			// copy to bakcup , then remove
			String backBasePath = getBaseConfig().getBackBasePath(path, getBaseConfig());
			String relativePath = FileUtil.subPath(getBaseConfig().getAffixBasePath(), path);
			String bakFileFullPath = FilenameUtil.separatorsToUnix(FilenameUtil.concat(backBasePath, relativePath));
			LOG.debug("will back folder [ {} ] to [ {} ]", path, bakFileFullPath);
			// A null callback keeps file names unchanged. Failures in copyFolder are thrown, so
			// the delete below never runs without the backup having been attempted.
			utils.copyFolder(path, bakFileFullPath, null);
			if(!utils.deleteFolder(path)){
				throw new AffixOperateException("删除 "+path+"失败");
			}
		}else{
			// direct remove
			if(!utils.deleteFolder(path)){
				throw new AffixOperateException("删除 "+path+"失败");
			}
		}
	}
	
	private void doRemoveFile(String path){
		if(getBaseConfig().isSoftDel(path, getBaseConfig())){
			// copy to bakcup , then remove
			String backBasePath = getBaseConfig().getBackBasePath(path, getBaseConfig());
			String relativePath = FileUtil.subPath(getBaseConfig().getAffixBasePath(), path);
			String bakFileFullPath = FilenameUtil.separatorsToUnix(FilenameUtil.concat(backBasePath, relativePath));
			LOG.debug("will back file [ {} ] to [ {} ]", path, bakFileFullPath);
			utils.copyObject(path, bakFileFullPath);
			if(!utils.deleteFile(path)){
				throw new AffixOperateException("删除 "+path+"失败");
			}
		}else{
			// direct remove
			if(!utils.deleteFile(path)){
				throw new AffixOperateException("删除 "+path+"失败");
			}
		}
	}

	/**
	 * Uploads to the key built from the folder and name parts. A false result from uploadFile
	 * becomes AffixOperateException, and that exception is itself caught below and passed through
	 * wrapRuntime.
	 */
	@Override
	protected void doUpload(KanqResource resource, String path) {
		String pathInner = preDealPath(path);
		String pathname = FilenameUtil.getFullPath(pathInner);
		String filename = FilenameUtil.getName(pathInner);
		
		InputStream inputStream = null;
		try {
			
			inputStream = resource.getInputStream();
			boolean uploaded = utils.uploadFile(pathname, filename, inputStream);
			if(!uploaded){
				throw new AffixOperateException("上传 "+path+"失败");
			}
		} catch (Exception e) {
			throw ExceptionUtil.wrapRuntime(e);
		}finally{
			// The stream comes from the resource and is closed here whether or not the upload
			// succeeds.
			IoUtil.closeQuietly(inputStream);
		}
		
	}

	/**
	 * containObjectKey returns false for any client error, not only for a missing key.
	 */
	@Override
	protected boolean isExistInternal(String path) {
		String pathInner = preDealPath(path);
		return utils.containObjectKey(pathInner);
	}

	/**
	 * Only swaps backslashes for "/", so "a\\b.txt" becomes "a/b.txt".
	 */
	public static String preDealPathX(String path) {
		return MinioUtils.preDealPath(path);
	}

	@Override
	public void setOssConfig(IOssConfigFile config) {
		// Each call replaces utils with a fresh instance, together with its own client and bucket
		// name.
		MinioUtils minioUtils = new MinioUtils();
		minioUtils.setConfig(config);
		utils = minioUtils;
	}

	/**
	 * Returns true on success; failures are reported by throwing, never by returning false.
	 */
	@Override
	public boolean doDeleteFolder(String folderPath) {
		String pathInner = preDealPath(folderPath);
		Assert.isTrue(pathInner.endsWith("/"), folderPath+"为非文件夹路径, 请确认");
		
		doRemoveFolder(pathInner);
		
		return true;
	}

	/**
	 * Uploads every regular file under the absolute local folder, keeping its path relative to
	 * that folder. Local "/tmp/up" with file "/tmp/up/x/a.txt" and destination "docs/" gives
	 * "docs/x/a.txt". The first failure throws, and files uploaded before it remain.
	 */
	@Override
	public boolean doUploadFolder(String localFolderPath, String destFolderPath) {
		String pathInner = preDealPath(destFolderPath);
		Assert.isTrue(pathInner.endsWith("/"), destFolderPath+"为非文件夹路径, 请确认");
		Assert.isTrue(FileUtil.isAbsolutePath(localFolderPath), "[localFolderPath]应该为绝对路径");
		
		for(File fileItem : FileUtil.loopFiles(localFolderPath)){
			if(fileItem.isDirectory()){
				continue;
			}
			String subPath = FileUtil.subPath(localFolderPath, fileItem);
			doUpload(InputStream2KanqResourceConverter.me().convert(fileItem), FilenameUtil.concat(pathInner,subPath));
		}
		
		return true;
	}

	@Override
	public List<AffixFolderOperater.AffixItem> doList(String folderPath) {
		String pathInner = preDealPath(folderPath);
		Assert.isTrue(pathInner.endsWith("/"), folderPath+"为非文件夹路径, 请确认");
		
		List<AffixFolderOperater.AffixItem> list = CollectionUtil.newArrayList();

		// recursive=false returns only direct children, so subfolders appear as single items with
		// isDir true.
		Iterable<Result<Item>> listObjects = utils.listObjects(pathInner, false);
		for (Result<Item> itemResult : listObjects) {
			
			Item item = null;
			try {
				item = itemResult.get();
			} catch (InvalidKeyException | InvalidBucketNameException | NoSuchAlgorithmException | InsufficientDataException | NoResponseException | ErrorResponseException | InternalException | IOException | XmlPullParserException e) {
				throw ExceptionUtil.wrapRuntime(e);
			}
			
			// item.objectName() 返回为绝对路径, 需要还原为相对路径
			String affixBasePath = getBaseConfig().getAffixBasePath();
			// A leading "./" is dropped before matching, because object names never carry it. With
			// base "./affix/", the name "affix/docs/a.txt" becomes "docs/a.txt".
			String name = StringUtil.subAfter(item.objectName(), affixBasePath.startsWith("./") ? affixBasePath.substring(2) : affixBasePath, false);

			boolean dir = item.isDir();
			long size = item.objectSize();
			// For a folder name such as "docs/sub/", the trailing "/" is cut to get "sub", and it
			// is added back as "sub/". Files keep only their last segment.
			AffixFolderOperater.AffixItem affixItem = new AffixFolderOperater.AffixItem(dir ? FilenameUtil.getName(StringUtil.sub(name, 0, -1))+"/" : FilenameUtil.getName(name), size, name, dir);
			list.add(affixItem);
		}
		
		return list;
	}

}
