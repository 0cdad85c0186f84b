/*
 * Lets a user publish homework: pick a class, then one of that class's subjects, enter the
 * content, optionally attach a picture, and submit. Picking a class in the class popup clears the
 * chosen subject and calls GetMySubject, whose reply fills subjectList. Only after that can the
 * subject popup open and set mSubject, which the submit button requires. A camera photo or gallery
 * image sets mImgPaths and goes to uploadImg. The parsed upload reply is kept in imageInfo, and
 * addHomework later sends its data as the homework attachment.
 */
package com.yj.xjl.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.adapter.MyBJAdapter;
import com.yj.xjl.adapter.MyKMAdapter;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.HomeworkModel;
import com.yj.xjl.entity.ImageInfo;
import com.yj.xjl.entity.MySubjectResults;
import com.yj.xjl.entity.UserLoginViewModel;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.entity.framework;
import com.yj.xjl.entity.subject;
import com.yj.xjl.httputils.HttpAsyncTaskUtils;
import com.yj.xjl.httputils.HttpAsyncTaskUtilsObject;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.utils.DateUtils;
import com.yj.xjl.utils.MyDialog;
import com.yj.xjl.utils.MyDialogUtils;
import com.yj.xjl.utils.NetUtils;
import com.yj.xjl.utils.ToastUtils;
import com.yj.xjl.utils.UploadImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布作业页面
 *
 *
 */
public class WorkActivity extends BaseActivity implements OnClickListener {

	/**
	 * Shows the picked picture only after an upload reply with status 2.
	 */
	private ImageView img_pic;
	private TextView tv_class, tv_subject, tv_sc;
	private EditText edit_content;
	private UserLoginViewModel mUserLoginViewModel;
	/**
	 * Class list read from Acount in initDate; each row position in the class popup is an index
	 * into this list.
	 */
	private ArrayList<framework> mFrameworks;
	/**
	 * mPopupWindow lists classes and popupWindow lists subjects; each is rebuilt every time its
	 * list is shown.
	 */
	private PopupWindow mPopupWindow, popupWindow;
	/**
	 * Chosen subject; null until a subject row is tapped, and reset to null whenever a class is
	 * picked, so submit stays blocked until both are chosen.
	 */
	private subject mSubject;
	/**
	 * Subjects of the chosen class, set only by a GetMySubject reply with status 2; null or empty
	 * keeps the subject popup closed.
	 */
	private ArrayList<subject> subjectList;
	/**
	 * Class passed to the last GetMySubject call; addHomework takes the framework title from it.
	 */
	private framework mFramework;
	/**
	 * Parsed reply of the last upload, stored whatever its status; addHomework sends its data as
	 * the attachment.
	 */
	private ImageInfo imageInfo;
	private MyDialog picDialog;
	/**
	 * File path of the last captured or picked image; uploadImg refuses to run while this is empty
	 * or null.
	 */
	private String mImgPaths = "";

	/**
	 * Builds the page and routes taps on submit, the class row, the subject row and the picture
	 * text to onClick; the view is returned rather than set here.
	 */
	@Override
	public View setContentView(Bundle savedInstanceState) {
		setTitleName("发布作业", true, "记录");
		View view = View.inflate(this, R.layout.activity_work_fb, null);
		tv_class = (TextView) view.findViewById(R.id.tv_class);
		tv_subject = (TextView) view.findViewById(R.id.tv_subject);
		edit_content = (EditText) view.findViewById(R.id.edit_content);
		view.findViewById(R.id.btn_ok).setOnClickListener(this);
		view.findViewById(R.id.layout_class).setOnClickListener(this);
		view.findViewById(R.id.layout_subject).setOnClickListener(this);
		tv_sc = (TextView) view.findViewById(R.id.tv_sc);
		img_pic = (ImageView) view.findViewById(R.id.img_pic);
		tv_sc.setOnClickListener(this);
		return view;
	}

	@Override
	public void initDate() {
		// Must have run before any tap, since GetMySubject and addHomework read the user model and
		// showClass reads the class list.
		mUserLoginViewModel = Acount.getUserLoginViewModel();
		mFrameworks = Acount.getFrameworkList();

	}

	@Override
	public void enter(View view) {
		Intent intent = new Intent(this, UserHomeWorkListActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:

			String content = edit_content.getText().toString().trim();
			String classname = tv_class.getText().toString().trim();
			// A null subject covers both missing picks: with no class text the toast asks for a
			// class, otherwise for a subject; e.g. class chosen but no subject gives the subject
			// prompt.
			if (mSubject == null) {
				ToastUtils.textShortToast(this, TextUtils.isEmpty(classname) ? "请选择班级" : "请选择科目");
				return;
			}
			// Content is trimmed first, so whitespace-only input counts as empty.
			if (TextUtils.isEmpty(content)) {
				ToastUtils.textShortToast(this, "请输入内容");
				return;
			}
			addHomework(mSubject, content);

			break;
		case R.id.layout_class:
			showClass(v);
			break;
		case R.id.layout_subject:
			// The subject list exists only once a class's subjects have loaded; before that, or
			// after an empty or failed load, the user is asked to choose a class.
			if (subjectList != null && subjectList.size() > 0) {
				showSubject(v);
			} else {
				ToastUtils.textShortToast(this, "请选择班级");
			}
			break;
		case R.id.tv_sc:
			showPicDiakog();
			break;
		}
	}

	/**
	 * Creates a fresh dialog each time and keeps it in picDialog so photoListener can close it.
	 */
	public void showPicDiakog() {
		View view = View.inflate(this, R.layout.dialog_select_pic, null);
		view.findViewById(R.id.tv_pz).setOnClickListener(photoListener);
		view.findViewById(R.id.tv_album_selection).setOnClickListener(photoListener);
		view.findViewById(R.id.cancel).setOnClickListener(photoListener);
		picDialog = new MyDialog(this, R.style.dw_dialog);
		picDialog.setContentView(view);
		picDialog.dialogShow();
	}

	private OnClickListener photoListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dismissed first so any of the three buttons closes the dialog, including cancel,
			// which falls to the default case.
			picDialog.dismiss();
			switch (v.getId()) {
			case R.id.tv_pz:
				// The camera writes its photo to a file on external storage, so it cannot start
				// unless that storage is mounted.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					ToastUtils.textShortToast(getApplicationContext(), "存储卡不可用");
					return;
				}
				File dir = new File(Environment.getExternalStorageDirectory() + "/carPhoto");
				if (!dir.exists())
					dir.mkdirs();// 创建文件夹
				Intent intents = new Intent("android.media.action.IMAGE_CAPTURE");
				// One fixed file name, so each capture overwrites the last; onActivityResult reads
				// this same path back for request code 0.
				File imgFile = new File(dir, "Car.jpg");
				Uri u = Uri.fromFile(imgFile);
				intents.putExtra("orientation", 0);
				intents.putExtra(MediaStore.EXTRA_OUTPUT, u);// 存储路径
				// Request code 0 marks the camera and 1 the gallery; onActivityResult branches on
				// these.
				startActivityForResult(intents, 0);// 启动照相
				break;
			case R.id.tv_album_selection:
				// Asks any app that can return an openable image.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				startActivityForResult(intent, 1);
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results change nothing, leaving any earlier path and picture in place.
		if (resultCode == Activity.RESULT_OK) {
			Bitmap bitmap = null;
			if (requestCode == 0) {
				File imgFile = new File(Environment.getExternalStorageDirectory() + "/carPhoto/Car.jpg");
				try {
					// The captured file is inserted into the media store to get a content Uri,
					// whose DATA column is then queried for the stored file path used by the
					// upload.
					Uri imgUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), imgFile.getAbsolutePath(), null, null));
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(imgUri, proj, null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					mImgPaths = path;
					// The decoded bitmap serves only as the preview; uploadImg takes the path
					// through mImgPaths and uses the bitmap just for display on success.
					bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imgUri));
					Log.d("onActivityResult", "u=" + imgUri + "/bitmap=" + bitmap);
					// Scales and center-crops the photo to 260 by 200 pixels.
					bitmap = ThumbnailUtils.extractThumbnail(bitmap, 260, 200);
					uploadImg(bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else if (requestCode == 1) {
				if (data != null) {
					Uri uri = data.getData();
					ContentResolver cr = this.getContentResolver();
					String[] proj = { MediaStore.Images.Media.DATA };
					// 查询媒体库中所选图片的路径
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					// 获取图片路径所在列的索引
					int column_index = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst();
					// getColumnIndex gives -1 when the provider has no DATA column; the path is
					// then null, and uploadImg stops at its empty check with the add-picture
					// toast.
					String path = column_index < 0 ? null : cursor.getString(column_index);
					Log.e("IMG", path + "");
					mImgPaths = path;

					try {
						bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
						// Gallery previews are cropped to 70 by 70, smaller than the 260 by 200
						// camera preview.
						bitmap = ThumbnailUtils.extractThumbnail(bitmap, 70, 70);
						uploadImg(bitmap);
					} catch (FileNotFoundException e) {
					}

				}
			}
		}

	}

	/**
	 * 显示班级
	 *
	 * @param v
	 */
	private void showClass(View v) {
		// The popup takes the tapped row's width; focusable and outside-touchable with a
		// background set, so a tap outside closes it.
		View view = View.inflate(this, R.layout.dialog_show_xx, null);
		mPopupWindow = new PopupWindow(view, v.getWidth(), LayoutParams.WRAP_CONTENT);
		ListView listView_xx = (ListView) view.findViewById(R.id.listView_xx);
		if (mFrameworks != null) {
			MyBJAdapter adapter = new MyBJAdapter(mFrameworks, this);
			listView_xx.setAdapter(adapter);
		}
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
		mPopupWindow.showAsDropDown(v);
		listView_xx.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tv_class.setText(mFrameworks.get(position).getTitle());
				// Clears the old subject and list first so a subject of the previous class cannot
				// be submitted with the new one.
				mSubject = null;
				subjectList = null;
				tv_subject.setText("");
				// Loads asynchronously; subjectList stays null until the reply arrives, so the
				// subject row keeps asking for a class meanwhile.
				GetMySubject(mFrameworks.get(position));
				mPopupWindow.dismiss();
			}
		});
	}

	/**
	 * 显示科目
	 *
	 * @param v
	 */
	private void showSubject(View v) {
		View view = View.inflate(this, R.layout.dialog_show_xx, null);
		popupWindow = new PopupWindow(view, v.getWidth(), LayoutParams.WRAP_CONTENT);
		ListView listView_xx = (ListView) view.findViewById(R.id.listView_xx);
		if (subjectList != null) {
			MyKMAdapter adapter = new MyKMAdapter(subjectList, this);
			listView_xx.setAdapter(adapter);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
		popupWindow.showAsDropDown(v);
		listView_xx.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tv_subject.setText(subjectList.get(position).getTitle());
				// Setting mSubject here is what lets the submit button proceed.
				mSubject = subjectList.get(position);
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 获取班级的科目
	 *
	 *
	 */
	public void GetMySubject(framework mFramework) {
		// Saved at call time, before the request, for addHomework's class title.
		this.mFramework = mFramework;
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("user_id", mUserLoginViewModel.getUser_id());
		map.put("xx_bh", mUserLoginViewModel.getXx_bh());
		map.put("framework_id", mFramework.getId());
		// Requests only the first page of at most 100 subjects; further pages are never fetched.
		map.put("pageSize", 100);
		map.put("PageIndex", 1);
		MyDialogUtils.showDialog(this, "正在加载");
		new HttpAsyncTaskUtils(map, "GetMySubject", MySubjectResults.class, this) {

			@Override
			public void onSuccess(Object result) {
				MyDialogUtils.dialogDismiss();
				MySubjectResults mMySubjectResults = (MySubjectResults) result;
				// Status 2 counts as success; any other status shows the server message, and
				// subjectList stays null because the class pick cleared it.
				if (mMySubjectResults.getStatus() == 2) {
					subjectList = mMySubjectResults.getData();
				} else {
					ToastUtils.textShortToast(getApplicationContext(), mMySubjectResults.getMsg());
				}
			}

			@Override
			public void onFail() {
				// A failed request only closes the loading dialog, leaving subjectList null.
				MyDialogUtils.dialogDismiss();

			}

		}.execute();
	}

	/**
	 * 添加作业
	 *
	 * @param mSubject
	 * @param content
	 */
	public void addHomework(subject mSubject, String content) {
		// One Calendar instant feeds the add, start and update times, so all three strings are
		// equal.
		Calendar calendar = Calendar.getInstance();
		HomeworkModel model = new HomeworkModel();
		model.setAdd_time(DateUtils.dateToString1(calendar.getTime()));
		model.setContent(content);
		// The class id comes from the subject, while the class title comes from mFramework.
		model.setFramework_id(mSubject.getFramework_id());
		model.setFramework_title(mFramework.getTitle());
		model.setReal_name("");
		model.setRemark("");

		model.setStart_time(DateUtils.dateToString1(calendar.getTime()));
		model.setSubject_id(mSubject.getId());
		model.setSubject_title(mSubject.getTitle());
		// The title is the subject title plus "作业"; e.g. subject "数学" gives "数学作业".
		model.setTitle(mSubject.getTitle() + "作业");
		model.setUpdate_time(DateUtils.dateToString1(calendar.getTime()));
		model.setXx_bh(mUserLoginViewModel.getXx_bh());
		// Without any upload reply the attachment is an empty string.
		if (imageInfo != null) {

			model.setAttachment(imageInfo.getData());
		} else {
			model.setAttachment("");
		}

		MyDialogUtils.showDialog(this, "正在提交");
		new HttpAsyncTaskUtilsObject("AddHomework", UserResult.class, "model", model) {

			@Override
			public void onSuccess(Object result) {
				MyDialogUtils.dialogDismiss();
				UserResult mUserResult = (UserResult) result;
				// The server message is shown whatever the status; the form is not cleared.
				ToastUtils.textShortToast(getApplicationContext(), mUserResult.getMsg());
			}

			@Override
			public void onFail() {
				MyDialogUtils.dialogDismiss();

			}

		}.execute();
	}

	/**
	 * 上传图片
	 *
	 * @param bitmap
	 */
	public void uploadImg(final Bitmap bitmap) {
		// Covers both a gallery item without a file path and no picture at all.
		if (TextUtils.isEmpty(mImgPaths)) {
			ToastUtils.textShortToast(this, "请添加图片");
			return;
		}
		if (!NetUtils.isConnected(this)) {
			ToastUtils.textShortNetToast(this);
			return;
		}
		MyDialogUtils.showDialog(this, "正在上传");
		new UploadImageUtils(mImgPaths) {
			@Override
			public void onSuccess(String result) {
				MyDialogUtils.dialogDismiss();
				// The reply is stored before its status is checked, while the preview changes only
				// for status 2.
				imageInfo = JSONHelper.parseObject(result, ImageInfo.class);
				ToastUtils.textShortToast(getApplicationContext(), imageInfo.getMsg());
				if (imageInfo.getStatus() == 2) {
					img_pic.setImageBitmap(bitmap);
				}
			}

			@Override
			public void onFail() {
				MyDialogUtils.dialogDismiss();
			}

		}.execute();

	}

}
