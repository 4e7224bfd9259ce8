/*
 * Sends every path, on upload and download alike, to ClASSPATH, except paths starting with "tmp/",
 * which go to FILESYSTEM under java.io.tmpdir.
 */
import com.tallera.affix.KanqResource;
import com.tallera.affix.support.AffixLocationEnum;
import com.tallera.affix.support.AffixLocationRouteRule;

import java.nio.file.Paths;

/** 示例路由规则：tmp/ 下的路径存到 java.io.tmpdir，其余存到 classpath
 */
public class ExampleRouteRule extends AffixLocationRouteRule {

	@Override
	public Registration determineCurrentUploadConfig(KanqResource resource, String path) {
		return determineCurrentDownloadConfig(path);
	}

	@Override
	public Registration determineCurrentDownloadConfig(String path) {
		// substring(4) strips "tmp/", so "tmp/a.txt" maps to <tmpdir>/a.txt.
		if(path.startsWith("tmp/"))
			return Registration.of(AffixLocationEnum.FILESYSTEM, Paths.get(System.getProperty("java.io.tmpdir"), path.substring(4)).toString());
		return Registration.of(AffixLocationEnum.ClASSPATH, null);
	}
}
