package com.tallera.affix.resource.classpath;

import com.tallera.affix.KanqResource;
import com.tallera.affix.resource.filesystem.FileSystemAffixOperater;
import com.tallera.affix.support.AbstractAffixOperater;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.springframework.util.ClassUtils;

/**从classpath定位位置来处理附件
 * 
 */
public class ClassPathAffixOperater extends AbstractAffixOperater {
	
	/**
	 * Field initializers run before the constructor body, so this flag is ready when the root path
	 * is computed.
	 */
	private boolean webEnvironment = deduceWebEnvironment();
	
	private final String projectRootPath;
	
	public ClassPathAffixOperater() {
		// Resolves the classpath root through the class loader as a file, so escapes such as "%20"
		// are decoded; it fails if that root is not available as a resource.
		String classPath = FilenameUtils.separatorsToUnix(FileUtils.toFile(getClass().getClassLoader().getResource("")).getPath());
		int webInfIndex = classPath.indexOf("/WEB-INF/classes");
		
		// In a web app the root is the folder above WEB-INF/classes. For example
		// "/app/WEB-INF/classes" gives "/app". Outside a web app, or when the classes folder is not
		// under WEB-INF, the classes folder itself is the root.
		if(webEnvironment && webInfIndex >= 0)
			projectRootPath = classPath.substring(0,webInfIndex);
		else
			projectRootPath = classPath;
	}
	
	/**
     * 全部存在时视为web环境
     */
    private static final String[] WEB_ENVIRONMENT_CLASSES = { "javax.servlet.Servlet",
            "org.springframework.web.context.ConfigurableWebApplicationContext" };

	/**
	 * Counts as a web environment only if every listed class can be loaded; the first missing one
	 * returns false.
	 */
	private boolean deduceWebEnvironment() {
		for (String className : WEB_ENVIRONMENT_CLASSES) {
            if (!ClassUtils.isPresent(className, null)) {
            	return false;
            }
        }
        return true;
	}

	@Override
	protected KanqResource doDwonload(String path) {
		// Delegates to the file system operator once the path has been made absolute under the
		// project root.
		return new FileSystemAffixOperater().download(resolvePath(path));
	}

	@Override
	protected void doUpload(KanqResource resource, String path) {
		new FileSystemAffixOperater().upload(resource, resolvePath(path));
	}

	/**
	 * FilenameUtils.concat returns null when the path cannot be joined, for example when ".."
	 * climbs above the root. Both cases, and any normalized target outside the root, throw an
	 * exception, so callers cannot reach files outside the root.
	 */
	private String resolvePath(String path) {
		String fullPath = FilenameUtils.concat(projectRootPath, path);
		if (fullPath != null) {
			Path base = Paths.get(projectRootPath).toAbsolutePath().normalize();
			Path target = Paths.get(fullPath).toAbsolutePath().normalize();
			if (target.startsWith(base))
				return fullPath;
		}
		throw new IllegalArgumentException("argument [ path ] must stay inside [ " + projectRootPath + " ].");
	}


}
